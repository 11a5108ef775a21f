/*
 * Holds string keys that the app uses as intent actions and extras, two request codes, and two
 * static helpers. One helper starts a service, preferring a foreground start from SDK 26, and the
 * other reports whether this app has been granted notification listener access.
 */
package com.britevik.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

public class BriteVik_AppConstant {
    public static final String LOCK_SCREEN_OPEN = "LOCK_SCREEN_OPEN";
    public static final String ACTION_SET_ROUNDED_VIEW = "ACTION_SET_ROUNDED_VIEW";
    public static final String ACTION_SET_ROUNDED_COLOR1 = "ACTION_SET_ROUNDED_COLOR1";
    public static final String ACTION_SET_ROUNDED_COLOR2 = "ACTION_SET_ROUNDED_COLOR2";
    public static final String ACTION_SET_ROUNDED_COLOR_OPECITY = "ACTION_SET_ROUNDED_COLOR_OPECITY";
    public static final String ACTION_SET_ROUNDED_OPECITY = "ACTION_SET_ROUNDED_OPECITY";
    public static final String ACTION_SET_ROUNDED_RADIOUS = "ACTION_SET_ROUNDED_RADIOUS";

    public static final String ACTION_CHANGE_EDGE_TYPE = "ACTION_CHANGE_EDGE_TYPE";

    public static final String ACTION_CHANGE_EDGE_TOOLS = "ACTION_CHANGE_EDGE_TOOLS";
    public static final String ACTION_IN_COMING_NOTIFICATION = "ACTION_IN_COMING_NOTIFICATION";
    public static final String ACTION_IN_COMING_CALL = "ACTION_IN_COMING_CALL";
    public static final int NOTIFICATION_ACCESS_CODE1 = 505;
    public static final int NOTIFICATION_ACCESS_CODE = 501;

    /**
     * From SDK 26, where a background app may not call startService, it tries
     * startForegroundService first and falls back to startService if that throws; exceptions from
     * both are printed and swallowed, so the caller gets no signal of failure. Below 26,
     * startService is called directly and any exception reaches the caller.
     */
    public static void startServices(Intent intent, Context context) {
        if (Build.VERSION.SDK_INT >= 26) {

            try {
                context.startForegroundService(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    context.startService(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            context.startService(intent);

        }

    }

    /**
     * True only when this app's package name appears in the set of packages the system lists as
     * enabled notification listeners.
     */
    public static boolean checkNotificationAccess(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

}
