/*
 * Builds window layout parameters for a full-screen overlay that takes no touch or focus, sized to
 * the display and, in one rotation, shifted by the navigation bar height.
 * createOverlayLayoutParams calls getScreenSize for the width and height and the navigation bar
 * helpers for the x offset. Both navigation bar helpers depend on the private hasNavigationBar,
 * which reads the platform's config_showNavigationBar boolean resource.
 */
package com.britevik.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

public class BriteVik_ScreenDisplay {

    public static ViewGroup.LayoutParams createOverlayLayoutParams(Context context) {

        // These flags let touches pass to the windows below and let the window extend past the
        // screen decorations; TYPE_SYSTEM_OVERLAY remains the type below API 26.
        WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);

        // Place in the top left corner of the screen
        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;

        // Shift by the navigation bar height when the display is rotated to 270 degrees
        if (hasNavigationBarOnRotatedSide(context)) {
            // Moves the window right by the bar height; the offset is 0 when no bar is reported.
            mWindowParams.x = getNavigationBarHeight(context);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // From API 26 the type is replaced with TYPE_ACCESSIBILITY_OVERLAY, the window type
            // meant for windows added from an accessibility service.
            mWindowParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        }

        int[] arrScreen = getScreenSize(context);

        // The measured pixel size replaces the MATCH_PARENT values passed to the constructor.
        mWindowParams.width = arrScreen[0];
        mWindowParams.height = arrScreen[1];

        return mWindowParams;
    }

    /**
     * Returns {width, height} in pixels for the current rotation. From API 17, getRealSize
     * includes decoration areas such as the navigation bar. API 13 to 16 use getSize, which
     * excludes them, and older levels use getWidth and getHeight. For example, a 1080×2340 panel
     * gives {1080, 2340} in portrait and {2340, 1080} when rotated.
     */
    public static int[] getScreenSize(Context context) {
        int[] result = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(point);
                result[0] = point.x;
                result[1] = point.y;
            } else {
                display.getSize(point);
                result[0] = point.x;
                result[1] = point.y;
            }
        } else {
            result[0] = display.getWidth();
            result[1] = display.getHeight();
        }

        return result;
    }

    /**
     * True only when the platform reports a navigation bar, the SDK is 25 or higher, and the
     * default display is at ROTATION_270; every other rotation or an older SDK gives false.
     */
    public static boolean hasNavigationBarOnRotatedSide(Context context) {

        Resources resources = context.getResources();

        if (hasNavigationBar(resources)) {

            if (Build.VERSION.SDK_INT > 24) {

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm.getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Looks up the framework dimension by name and returns 0 when that resource is missing or no
     * navigation bar is reported, so callers can use the result directly as an offset.
     */
    public static int getNavigationBarHeight(Context context) {

        Resources resources = context.getResources();
        int mNavigationBarHeight = 0;
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            if (hasNavigationBar(resources)) {
                mNavigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }

        return mNavigationBarHeight;
    }

    private static boolean hasNavigationBar(Resources resources) {

        boolean hasNavigationBar = false;
        // getIdentifier returns 0 when the resource does not exist, so the check below leaves the
        // result false in that case.
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");

        if (resourceId > 0) {
            hasNavigationBar = resources.getBoolean(resourceId);
        }

        return hasNavigationBar;
    }

}
