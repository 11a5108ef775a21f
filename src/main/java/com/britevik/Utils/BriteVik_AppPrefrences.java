/*
 * Wraps the "EdgeLightingPrefrences" SharedPreferences file with typed getters and setters for
 * edge lighting, rounded corner and music settings and for a first-launch flag. Each getter
 * returns a fixed default when its key is absent. Each setter writes one key and calls apply, so
 * the disk write happens asynchronously while the new value is visible at once to getters on the
 * same file. Three static getters read the same file from a Context without needing an instance,
 * and several music settings have getters but no setters here.
 */
package com.britevik.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class BriteVik_AppPrefrences {

    /**
     * Opened in the constructor; every instance getter reads through this field.
     */
    public SharedPreferences preferences;
    /**
     * One editor is created per instance and reused by every setter, and each setter applies right
     * after its single put.
     */
    SharedPreferences.Editor editor;
    String isFirstLaunchPref = "IsFirstLaunch";

    public BriteVik_AppPrefrences(Context context) {
        // This file name must match the literal used by the static getters, or they would read a
        // different file.
        preferences = context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Defaults to black until a value is set.
     */
    public final int key_color_round() {
        return preferences.getInt("key_color_round", Color.BLACK);
    }

    public final void set_key_color_round(int value) {
        editor.putInt("key_color_round", value);
        editor.apply();
    }

    public final int key_color_screen_round() {
        return preferences.getInt("key_color_screen_round", Color.RED);
    }

    public final void set_key_color_screen_round(int value) {
        editor.putInt("key_color_screen_round", value);
        editor.apply();
    }

    public final int key_radius_round() {
        return preferences.getInt("key_radius_round", 10);
    }

    public final void set_key_radius_round(int value) {
        editor.putInt("key_radius_round", value);
        editor.apply();
    }

    public final int key_opacity_round() {
        return preferences.getInt("key_opacity_round", 255);
    }

    public final void set_key_opacity_round(int value) {
        editor.putInt("key_opacity_round", value);
        editor.apply();
    }

    /**
     * Static, so it can be called without an instance; it opens the file by name on each call and
     * falls back to 500.
     */
    public static final int key_current_edge_speed(Context context) {
        return context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_edge_speed", 500);
    }

    public final void set_key_current_edge_speed(int value) {
        editor.putInt("key_current_edge_speed", value);
        editor.apply();
    }

    public final int key_current_edge_thick() {
        return preferences.getInt("key_current_edge_thick", 20);
    }

    public final void set_key_current_edge_thick(int value) {
        editor.putInt("key_current_edge_thick", value);
        editor.apply();
    }

    public final int key_edge_radius_round() {
        return preferences.getInt("key_edge_radius_round", 10);
    }

    public final void set_key_edge_radius_round(int value) {
        editor.putInt("key_edge_radius_round", value);
        editor.apply();
    }

    /**
     * Returns the value written by set_key_edge_opacity, which uses this same key despite its
     * different name; the default is 200.
     */
    public final int key_current_edge_alpha_color() {
        return preferences.getInt("key_current_edge_alpha_color", 200);
    }

    public final void set_key_edge_opacity(int value) {
        editor.putInt("key_current_edge_alpha_color", value);
        editor.apply();
    }

    public final int key_current_edge_duration() {
        return preferences.getInt("key_current_edge_duration", 3000);
    }

    public final void set_key_current_edge_duration(int value) {
        editor.putInt("key_current_edge_duration", value);
        editor.apply();
    }

    public final int key_opacity_screen_round() {
        // Defaults to 0, unlike key_opacity_round, which defaults to 255.
        return preferences.getInt("key_opacity_screen_round", 0);
    }

    public final void set_key_opacity_screen_round(int value) {
        editor.putInt("key_opacity_screen_round", value);
        editor.apply();
    }

    /**
     * Both static music color getters default to blue, and this class has no setters for them.
     */
    public static final int key_current_music_color(Context context) {
        return context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_music_color", Color.BLUE);
    }

    public static final int key_current_music_color_2(Context context) {
        return context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_music_color_2", Color.BLUE);
    }

    public final int key_current_music_speed() {
        return preferences.getInt("key_current_music_speed", 300);
    }

    public final int key_current_music_opacity() {
        return preferences.getInt("key_current_music_opacity", 255);
    }

    /**
     * Reads the same "key_edge_mix_color" key as key_edge_mix_color but with a default of true, so
     * the two differ only until the key is first written.
     */
    public final boolean key_edge_mix_color_default() {
        return preferences.getBoolean("key_edge_mix_color", true);
    }

    public final boolean key_edge_mix_color() {
        return preferences.getBoolean("key_edge_mix_color", false);
    }

    public final void set_key_edge_mix_color(boolean value) {
        editor.putBoolean("key_edge_mix_color", value);
        editor.apply();
    }

    /**
     * Color 1 is stored under "key_current_edge_color" with no suffix and defaults to red; color 2
     * uses the "_2" key and defaults to blue.
     */
    public final int key_edge_color1() {
        return preferences.getInt("key_current_edge_color", Color.RED);
    }

    public final int key_edge_color2() {
        return preferences.getInt("key_current_edge_color_2", Color.BLUE);
    }

    public final void set_key_edge_color1(int value) {
        editor.putInt("key_current_edge_color", value);
        editor.apply();
    }

    public final void set_key_edge_color2(int value) {
        editor.putInt("key_current_edge_color_2", value);
        editor.apply();
    }


    /**
     * All feature switches default to false, so each feature stays off until its setter stores
     * true.
     */
    public final boolean edge_switch_enable() {
        return preferences.getBoolean("edge_switch_enable", false);
    }

    public final void set_edge_switch_enable(boolean value) {
        editor.putBoolean("edge_switch_enable", value);
        editor.apply();
    }

    /**
     * The stored key ends in "_notification", so reading it under the method's own name would miss
     * the value.
     */
    public final boolean edge_switch_enableNotification() {
        return preferences.getBoolean("edge_switch_enable_notification", false);
    }

    public final void set_edge_switch_enableNotification(boolean value) {
        editor.putBoolean("edge_switch_enable_notification", value);
        editor.apply();
    }

    public final boolean edge_switch_enableScreen() {
        return preferences.getBoolean("edge_switch_enableScreen", false);
    }

    public final void set_edge_switch_enableScreen(boolean value) {
        editor.putBoolean("edge_switch_enableScreen", value);
        editor.apply();
    }

    public final boolean edge_switch_enableCall() {
        return preferences.getBoolean("edge_switch_enableCall", false);
    }

    public final void set_edge_switch_enableCall(boolean value) {
        editor.putBoolean("edge_switch_enableCall", value);
        editor.apply();
    }


    public final boolean round_corner_switch_enable() {
        return preferences.getBoolean("round_corner_switch_enable", false);
    }

    public final void set_round_corner_switch_enable(boolean value) {
        editor.putBoolean("round_corner_switch_enable", value);
        editor.apply();
    }


    public final int key_current_music_round_radius() {
        return preferences.getInt("key_current_music_round_radius", 10);
    }

    public final int key_current_music_type() {
        // Defaults to type 2, while the edge lighting type below defaults to 1.
        return preferences.getInt("key_current_music_type", 2);
    }

    public final int key_current_music_thick() {
        return preferences.getInt("key_current_music_thick", 20);
    }

    public final int key_current_edge_lighting_type() {
        return preferences.getInt("key_current_edge_lighting_type", 1);
    }

    public final void set_key_current_edge_lighting_type(int value) {
        editor.putInt("key_current_edge_lighting_type", value);
        editor.apply();
    }

    /**
     * Defaults to true, so a fresh install reports a first launch until setIsFirstLaunch(false) is
     * stored.
     */
    public boolean getIsFirstLaunch() {
        return preferences.getBoolean(isFirstLaunchPref, true);
    }

    public void setIsFirstLaunch(boolean value) {
        editor.putBoolean(isFirstLaunchPref, value);
        editor.apply();
    }
}
