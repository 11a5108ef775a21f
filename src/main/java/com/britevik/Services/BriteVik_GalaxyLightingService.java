/*
 * Runs a foreground service that draws two full-screen overlay windows through WindowManager: an
 * edge lighting view and a rounded corner layout. Callers drive it with start intents, and the
 * action of each intent selects a branch in onStartCommand. Those branches add, reload, restyle or
 * remove the overlays using values read from BriteVik_AppPrefrences. The edgeLightingViewAdded
 * flag and the nullable view fields record what is on screen, and the add and remove helpers keep
 * them in step with WindowManager. Configuration changes resize both overlays to the real screen
 * size and shift them by the navigation bar height in one landscape rotation, and the service
 * stops itself once both features are switched off.
 */
package com.britevik.Services;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.britevik.EdgeLightingEffect.BriteVik_EdgeLightingView;
import com.britevik.Utils.BriteVik_AppPrefrences;
import com.britevik.edgelightingcolor.BriteVik_RoundedCornerLayout;
import com.britevik.edgelightingcolor.R;

public class BriteVik_GalaxyLightingService extends Service {

    WindowManager wm;
    String CHANNEL_ID = "my_channel";
    /**
     * One id serves startForeground, the notify call below API 26 and both cancel calls, so all of
     * them act on the same notification.
     */
    int NOTIFICATION_ID = 999;
    int REQUESTCODE=101;
    private Context context;
    private final String logTag = getClass().getSimpleName();
    // Variable used in setting of rounded corner
    BriteVik_RoundedCornerLayout roundedCornerLayout;
    /**
     * Shared by both overlay param builders: each create method replaces this field with its new
     * params, so refreshRoundedCornerLayout reuses whichever set was built last.
     */
    WindowManager.LayoutParams layoutParams;
    BriteVik_AppPrefrences appPrefrences;
    LayoutInflater layoutInflater;
    // Variable used in edge lighting
    BriteVik_EdgeLightingView edgeLightingView;
    // Apply animation on edge lighting when it is closed
    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.1f);
    /**
     * Recreated on every start command and handed to each new edge lighting view, together with
     * animatorListener.
     */
    ValueAnimator valueAnimator;
    /**
     * When the animation given to the edge lighting view ends, a fade is started on the view, and
     * then the view is taken out of the window and the added flag is cleared.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            if (alphaAnimation != null && edgeLightingView != null) {
                edgeLightingView.startAnimation(alphaAnimation);
            }
            removeEdgeLightingView();
            super.onAnimationEnd(animator);
        }
    };
    // Manage status of edge lighting
    boolean edgeLightingViewAdded = false;
    /**
     * Set in onCreate on both API paths; onDestroy and stopService fetch it again if it is null.
     */
    NotificationManager mNotificationManager;
    Notification notification;
    NotificationCompat.Builder builder;
    /**
     * User-visible channel name passed to NotificationChannel on API 26 and above.
     */
    CharSequence name="Channel name";
    NotificationCompat.Builder notificationBuilder;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        appPrefrences = new BriteVik_AppPrefrences(context);
        roundedCornerLayout = new BriteVik_RoundedCornerLayout(context, appPrefrences.key_radius_round(),appPrefrences.key_color_round(),appPrefrences.key_opacity_round());
        wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The fade lasts 300 ms after a 50 ms delay and keeps its final 0.1 alpha once it ends.
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(50);
        alphaAnimation.setFillAfter(true);
        // API 26 and above needs a channel before the notification can be shown, so one is created
        // at minimum importance first.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, name,
                    NotificationManager.IMPORTANCE_MIN);
            // configure the notification channel.
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(chan);

            notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher_background)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            Log.i("onCreate", "onCreate: sssss");
            startForeground(NOTIFICATION_ID, notification);
        }else{
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Below API 26 the compat builder ignores the channel id; the same notification is
            // posted with notify and also used for startForeground under the same id.
            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setContentTitle("Edge Lighting")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(Notification.PRIORITY_LOW);
            mNotificationManager.notify(NOTIFICATION_ID, builder.build());
            startForeground(NOTIFICATION_ID, builder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        appPrefrences = new BriteVik_AppPrefrences(context);
        wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(50);
        alphaAnimation.setFillAfter(true);
        Log.i("onStartCommand", "onStartCommand: ");
        if (intent != null) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_IN_COMING_CALL":{
                    // A true extra shows or reloads the edge lighting with true passed to the
                    // view; false takes it off the screen.
                    boolean isCall = intent.getBooleanExtra("ACTION_IN_COMING_CALL", false);
                    if (!isCall) {
                        removeEdgeLightingView();
                    } else {
                        setEdgeLightingView(true);
                    }
                    break;
                }
                case "ACTION_IN_COMING_NOTIFICATION":{
                    boolean isDnD = intent.getBooleanExtra("LOCK_SCREEN_OPEN", false);
                    // When LOCK_SCREEN_OPEN is true the current view is removed first, so
                    // setEdgeLightingView builds and adds a new one; otherwise an already added
                    // view only reloads its settings.
                    if (isDnD) {
                        removeEdgeLightingView();
                    }
                    setEdgeLightingView(true);
                    break;
                }
                default:{
                    // redraw the edge lighting view for the action with this hash code
                    if (action.hashCode() == 2055532950 && appPrefrences.edge_switch_enable()) {
                        removeEdgeLightingView();
                        Log.e("ffff", "removeEdgeLighting fail " + edgeLightingViewAdded);
                        // The view is removed now and re-added 100 ms later through a Handler on
                        // the current thread's looper, so the new view goes in on a later message.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setEdgeLightingView(false);
                            }
                        }, 100);
                    }
                    break;
                }
                case "ACTION_SET_ROUNDED_VIEW":{
                    Log.i("roundedCornerLayout", "onStartCommand: " + appPrefrences.round_corner_switch_enable());
                    // Turning rounded corners off removes the layout and then asks stopService to
                    // stop, which happens only if edge lighting is also off.
                    if (!appPrefrences.round_corner_switch_enable()) {
                        removeRoundedCornerLayout();
                        stopService();
                    } else {
                        // If the layout is already attached, the addView failure is caught and
                        // logged inside initAfterCapturedLayout.
                        initAfterCapturedLayout();
                    }
                    break;
                }
                case "ACTION_CHANGE_EDGE_TOOLS": {
                    // Turning edge lighting off removes the view and asks stopService to stop,
                    // which happens only if rounded corners are also off.
                    if (!appPrefrences.edge_switch_enable()) {
                        removeEdgeLightingView();
                        stopService();
                    } else {
                        setEdgeLightingView(false);
                    }
                    break;
                }
                case "ACTION_SET_ROUNDED_RADIOUS": {
                    Log.i("roundedCornerLayout", "onStartCommand: " + appPrefrences.round_corner_switch_enable());
                    if (appPrefrences.round_corner_switch_enable()) {
                        // A layout removed earlier leaves this field null, so the style updates
                        // here do nothing until ACTION_SET_ROUNDED_VIEW builds a new one.
                        if (roundedCornerLayout != null) {
                            roundedCornerLayout.setCornerRadius(appPrefrences.key_radius_round());
                            refreshRoundedCornerLayout();
                        }
                    }
                    break;
                }
                case "ACTION_SET_ROUNDED_OPECITY": {
                    if (appPrefrences.round_corner_switch_enable()) {
                        if (roundedCornerLayout != null) {
                            roundedCornerLayout.setOpacity(appPrefrences.key_opacity_round());
                            refreshRoundedCornerLayout();
                        }
                    }
                    break;
                }
                case "ACTION_SET_ROUNDED_COLOR_OPECITY": {
                    if (appPrefrences.round_corner_switch_enable()) {
                        if (roundedCornerLayout != null) {
                            // Gives the layout a background color when it has none, so
                            // getBackground() on the next line has a drawable to set the alpha on.
                            if (roundedCornerLayout.getBackground() == null) {
                                roundedCornerLayout.setBackgroundColor(appPrefrences.key_color_screen_round());
                            }
                            // The stored screen opacity is applied as a drawable alpha, which runs
                            // from 0 to 255.
                            roundedCornerLayout.getBackground().setAlpha(appPrefrences.key_opacity_screen_round());
                            refreshRoundedCornerLayout();
                        }
                    }
                    break;
                }
                case "ACTION_SET_ROUNDED_COLOR1": {
                    if (appPrefrences.round_corner_switch_enable()) {
                        if (roundedCornerLayout != null) {
                            roundedCornerLayout.setColor(appPrefrences.key_color_round());
                            refreshRoundedCornerLayout();
                            break;
                        }
                    }
                }
                case "ACTION_SET_ROUNDED_COLOR2": {
                    if (appPrefrences.round_corner_switch_enable()) {
                         // Unlike the case above, this one needs a background already present and
                         // does not create one.
                         if (roundedCornerLayout != null &&
                        roundedCornerLayout.getBackground() != null) {
                    roundedCornerLayout.setBackgroundColor(appPrefrences.key_color_screen_round());
                    roundedCornerLayout.getBackground().setAlpha(appPrefrences.key_opacity_screen_round());
                    refreshRoundedCornerLayout();
                }
                    }
                    break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Takes both overlays off the screen, and cancels the notification by id as well, in case it
     * was posted with notify() and not only through startForeground.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeEdgeLightingView();
        removeRoundedCornerLayout();
       if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mNotificationManager.cancel(NOTIFICATION_ID);
        stopForeground(true);
    }

    /**
     * Stops only when both the rounded corners and edge lighting are disabled. Below API 26 it
     * only stops itself, and onDestroy takes the notification down.
     */
    private void stopService() {
       if(!appPrefrences.round_corner_switch_enable()&&!appPrefrences.edge_switch_enable()){
            if (Build.VERSION.SDK_INT >= 26) {
                if (mNotificationManager == null) {
                    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                }
                // STOP_FOREGROUND_DETACH leaves the notification showing after the service leaves
                // the foreground, so it is cancelled by id right after.
                stopForeground(Service.STOP_FOREGROUND_DETACH);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    mNotificationManager.cancel(NOTIFICATION_ID);
                }
            }
            stopSelf();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // refresh rounded layout corner when device is rotated
        refreshRoundedCornerLayout();

        int[] arrayScreenSize = getScreenSize(context);
        if (edgeLightingViewAdded && edgeLightingView != null && wm != null) {
            // createEdgeLightingParams also stores its result in the layoutParams field, so this
            // local and this.layoutParams are the same object, and the width and height set below
            // reach the params passed to updateViewLayout.
            WindowManager.LayoutParams layoutParams = createEdgeLightingParams();
            this.layoutParams.width = arrayScreenSize[0];
            this.layoutParams.height = arrayScreenSize[1];
            if (isLandscapeRotated(context)) {
                // On a navigation bar device in ROTATION_270 the window is shifted right by the
                // bar height; in any other orientation the offset is 0.
                layoutParams.x = BriteVik_GalaxyLightingService.getNavigationBarHeight(context);
            } else {
                layoutParams.x = 0;
            }
            wm.updateViewLayout(edgeLightingView, layoutParams);
        }
    }

    /**
     * This method process updating rounded corner layout appear on the screen
     */
    private void refreshRoundedCornerLayout() {
        if (roundedCornerLayout != null && wm != null) {
            roundedCornerLayout.invalidate();
            // With no params yet, fresh ones are built with size and offset already set; otherwise
            // the stored params are resized in place. For example, after a 1080x2340 screen is
            // rotated, getScreenSize returns 2340x1080, and those become the width and height.
            if (layoutParams == null) {
                layoutParams = createRoundedCornerParams();
            } else {
                int[] arrayScreenSize = getScreenSize(context);
                layoutParams.width = arrayScreenSize[0];
                layoutParams.height = arrayScreenSize[1];
                if (isLandscapeRotated(context)) {
                    layoutParams.x = getNavigationBarHeight(context);
                } else {
                    // These params are reused, so resetting the offset to 0 clears a shift left
                    // over from an earlier ROTATION_270 layout.
                    layoutParams.x = 0;
                }
            }
            try {
                // updateViewLayout throws when the layout is not attached, for example when it was
                // built in onCreate but never added; that failure is ignored here.
                wm.updateViewLayout(roundedCornerLayout, layoutParams);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * This method process adding rounded corner layout to the window
     */
    private void initAfterCapturedLayout() {
        if (wm != null && context != null) {
            Log.e("ffff", "initAfterCapturedLayout: ");
            try {
                if (roundedCornerLayout == null) {
                    roundedCornerLayout = new BriteVik_RoundedCornerLayout(context, appPrefrences.key_radius_round(),appPrefrences.key_color_round(),appPrefrences.key_opacity_round());
                }
                wm.addView(roundedCornerLayout, createRoundedCornerParams());
            } catch (RuntimeException exception) {
                Log.e("ffff", "initAfterCapturedLayout: "+exception );
            }
        }
    }

    /**
     * This method is show edge lighting view on screen
     *
     * @param condition passed to the edge lighting view
     */
    private void setEdgeLightingView(boolean condition) {
        if (edgeLightingViewAdded) {
            // Relies on edgeLightingView being non-null whenever the flag is true, which the add
            // and remove helpers keep by changing both together.
            edgeLightingView.loadSettings(condition);
        } else {
            Log.e("callll", "callll");
            addEdgeLightingView(condition);
        }
    }

    /**
     * Check draw overlay permission is granted or not for item above android M
     *
     * @return true or false
     * (if android version above or equal M)
     * <p>
     * true (if android version below M)
     */
    private boolean checkDrawOverlay() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    /**
     * Add edge lighting border view
     *
     * @param condition passed to the edge lighting view
     */
    private void addEdgeLightingView(boolean condition) {
        if (wm == null || context == null) {
            return;
        }
        Log.i("onConfigurationChanged", "setEdgeLightingView: ");
        // A new view is made on every add and shares this service's valueAnimator and
        // animatorListener.
        edgeLightingView = new BriteVik_EdgeLightingView(context, animatorListener, valueAnimator, condition);
        try {
            wm.addView(edgeLightingView, createEdgeLightingParams());
            edgeLightingViewAdded = true;
        } catch (Exception e) {
            // If addView fails, the new view stays in the field but is not marked as added, so the
            // next call builds yet another view.
            edgeLightingViewAdded = false;
        }
    }

    /**
     * Remove edge lighting view
     */
    private void removeEdgeLightingView() {
        if (edgeLightingViewAdded && edgeLightingView != null && wm != null) {
            try {
                wm.removeView(edgeLightingView);
                // The view is hidden and dropped only after removeView succeeds; on failure the
                // flag stays true, so the view is still treated as on screen.
                edgeLightingView.setVisibility(View.GONE);
                edgeLightingView = null;
                edgeLightingViewAdded = false;
            } catch (Exception exception) {
                edgeLightingViewAdded = true;
                exception.printStackTrace();
            }
        }
    }

    private void removeRoundedCornerLayout() {
        // Removes the layout synchronously and clears the field, so a later
        // ACTION_SET_ROUNDED_VIEW builds a new one; a failed removal keeps the field as it was.
        Log.e("removeEdgeLighting", "removeEdgeLighting fail " + roundedCornerLayout);
        if (roundedCornerLayout != null && wm != null) {
            try {
                wm.removeViewImmediate(roundedCornerLayout);
                roundedCornerLayout = null;
            } catch (Exception exception) {
                Log.e(logTag, "removeEdgeLighting fail " + exception.toString());
            }
        }
    }

    /**
     * @return window parameters for the rounded corner layout
     */
    private WindowManager.LayoutParams createRoundedCornerParams() {
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        if (isLandscapeRotated(context)) {
            layoutParams.x = getNavigationBarHeight(context);
        }
        // The TYPE_SYSTEM_OVERLAY type given to the constructor is replaced on API 26 and above,
        // where apps must use TYPE_APPLICATION_OVERLAY for overlay windows.
        if(Build.VERSION.SDK_INT>=26)
        {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        int[] arrayScreenSize = getScreenSize(context);
        layoutParams.width = arrayScreenSize[0];
        layoutParams.height = arrayScreenSize[1];
        return layoutParams;

    }


    /**
     * @return window parameters for the edge lighting view
     */
    private WindowManager.LayoutParams createEdgeLightingParams() {

        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT);

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        if (isLandscapeRotated(context)) {
            layoutParams.x = getNavigationBarHeight(context);
        }

        // The check is made on the app's own package name; below API 26, a locked keyguard
        // switches the window type to TYPE_SYSTEM_ERROR.
        if (isPackageInstalled(context.getPackageName(), context)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (isKeyguardLocked(context)) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                }
            }
        }
        if(Build.VERSION.SDK_INT>=26)
        {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        int[] arrayScreenSize = getScreenSize(context);
        layoutParams.width = arrayScreenSize[0];
        layoutParams.height = arrayScreenSize[1];
        return layoutParams;
    }


    /**
     * Check that there is an application installed or not.
     *
     * @param packageName name of package to be checked
     * @return true or false
     * true (if package is installed)
     * false (if package is not installed)
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        // Any exception from getPackageInfo, NameNotFoundException included, is read as not
        // installed.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * to detect that device in lock screen?
     *
     * @return true (yes)
     * false (no)
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager kgm = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
        return kgm.inKeyguardRestrictedInputMode();
    }

    /**
     * @param context context of activity
     * @return an array of integer contain current device screen width and height.
     */
    public static int[] getScreenSize(Context context) {
        int[] arrayScreen = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width;
        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
                width = size.x;
                height = size.y;
            } else {
                display.getSize(size);
                width = size.x;
                height = size.y;
            }
        } else {
            width = display.getWidth(); // Deprecated
            height = display.getHeight(); // Deprecated
        }
        arrayScreen[0] = width;
        arrayScreen[1] = height;
        return arrayScreen;
    }


    /**
     * Determine if device is rotated to landscape and has navigation bar
     *
     * @param context context of activity
     * @return true (yes)
     * false (no)
     */
    public static boolean isLandscapeRotated(Context context) {
        boolean hasNavBar = hasNavigationBar(context.getResources());
        if (hasNavBar && Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            return display.getRotation() == Surface.ROTATION_270;
        } else {
            return false;
        }
    }

    /**
     * @param context context of activity
     * @return navigation bar height in pixels, or 0 if there is no navigation bar
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the framework's navigation_bar_height dimension; 0 is returned when that
        // resource is missing or the device reports no navigation bar.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && hasNavigationBar(res)) {
            return res.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }

    }

    /**
     * this method detect that device has navigation bar or not.
     *
     * @param res resource of activity
     * @return true (yes)
     * false (no)
     */
    private static boolean hasNavigationBar(Resources res) {
        // getIdentifier returns 0 when the resource is absent, and that is read as having no
        // navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

}
