/*
 * Keys and codes for video wallpaper sound control; the silence code is 257 and the normal code is
 * one above it, 258.
 */
package com.britevik.wallpaperset;

public class BriteVik_Constant {
    public static final String VIDEO_PARAMS_CONTROL_ACTION = "com.wallpaper.videowallpager";
    public static final String ACTION = "action";
    public static final int ACTION_VOICE_SILENCE = 257;
    public static final int ACTION_VOICE_NORMAL = ACTION_VOICE_SILENCE + 1;
    public static final String IS_SILENCE = "is_silence";

}
