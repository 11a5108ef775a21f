/*
 * Runs the app's main screen: on creation it keeps the display awake in full screen, sends the
 * user to the overlay and notification-listener settings pages when those are not yet granted, and
 * requests the PERMISSIONS set. Image buttons are sized in proportion to a 1080 by 1920 design and
 * wired to open the tabs screen, share a store link, open a store page, show a rating popup or
 * open the privacy screen. popup builds a new PopupWindow on each call, sizes its parts with the
 * same proportional rule and anchors it below the view vv. Back goes through the exit screen and
 * finishes this activity.
 */
package com.britevik.edgelightingcolor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.britevik.Services.BriteVik_GalaxyLightingService;
import com.britevik.Utils.BriteVik_AppPrefrences;


public class BriteVik_MainActivity extends Activity
{
    BriteVik_AppPrefrences appPrefrences;
    PopupWindow pwindow;
    ImageView btnstart, switchwallpaper,
            img_share_app, img_rate_app, img_more_app,img_privacy,btnround;

    /**
     * Requested together in onCreate; hasPermissions reports false as soon as one entry is not
     * granted, so while any entry stays ungranted the whole list is requested again on every
     * onCreate.
     */
    String[] PERMISSIONS = {Manifest.permission.SYSTEM_ALERT_WINDOW
            , Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED
            , Manifest.permission.VIBRATE,
            Manifest.permission.WAKE_LOCK
            , Manifest.permission.INTERNET
            , Manifest.permission.ACCESS_NETWORK_STATE,
            "com.android.vending.BILLING"
            , Manifest.permission.READ_CONTACTS
            , Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.britevik_activity_main);
        appPrefrences=new BriteVik_AppPrefrences(BriteVik_MainActivity.this);
        // Keeps the display on while this window is shown; the next line hides the status bar by
        // making the window full screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before the listener check, so on API 23 or later without overlay access two
        // settings screens can be started in the same onCreate, the later one on top.
        addOverlay();
        // Check Listener Permission
        String mMyPackage = getPackageName();
        // The setting holds the enabled listener components as one string, or null when none are
        // set; the next line treats null as not enabled and matches the package name as a
        // substring anywhere in it.
        String mEnabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        boolean mDeviceHasOurListener =  mEnabledListeners != null && mEnabledListeners.contains(mMyPackage);
        if (!mDeviceHasOurListener)
        {
            try {
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }catch(RuntimeException localRuntimeException){
                // prevent app from crashing when trying to open settings with no Activity to handle the intent
            }
        }
        switchwallpaper = findViewById(R.id.switchwallpaper);
        btnstart = findViewById(R.id.btnstart);
        btnround = findViewById(R.id.btnround);

        img_share_app = findViewById(R.id.img_share_app);
        img_rate_app = findViewById(R.id.img_rate_app);
        img_more_app = findViewById(R.id.img_more_app);
        img_privacy = findViewById(R.id.img_privacy);


        // Sizes scale from a 1080 by 1920 design with integer division: on a 720 by 1280 screen
        // this gives 720*258/1080 = 172 by 1280*151/1920 = 100 pixels. One params object is shared
        // by all four bottom images.
        LinearLayout.LayoutParams param_bottom_new = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 258 / 1080, getResources().getDisplayMetrics().heightPixels * 151 / 1920);
        param_bottom_new.gravity = Gravity.CENTER;
        img_share_app.setLayoutParams(param_bottom_new);
        img_rate_app.setLayoutParams(param_bottom_new);
        img_more_app.setLayoutParams(param_bottom_new);
        img_privacy.setLayoutParams(param_bottom_new);

        // Same scaling for the three wide buttons: 720 by 1280 gives 528 by 93 pixels.
        LinearLayout.LayoutParams param_text1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 792 / 1080, getResources().getDisplayMetrics().heightPixels * 140 / 1920);
        param_text1.gravity = Gravity.CENTER;

        btnstart.setLayoutParams(param_text1);
        switchwallpaper.setLayoutParams(param_text1);
        btnround.setLayoutParams(param_text1);




        // hasPermissions always returns true below API 23, so the request is made only on API 23
        // and later, with request code 1.
        if (!hasPermissions(this, PERMISSIONS))
        {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The application context only names the component; the launch itself goes through
                // this activity.
                Intent mJobIntent = new Intent(getApplicationContext(),BriteVik_SimpleTabsActivity.class);
                startActivity(mJobIntent);
            }
        });

        img_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // The shared text joins the app name resource with a store URL built from this
                // package name.
                i.putExtra(Intent.EXTRA_TEXT, "Try this awesome application "+getResources().getString(R.string.app_name)+" .click the link to download now http://play.google.com/store/apps/details?id="
                        + getPackageName());
                startActivity(Intent.createChooser(i, "Share using"));

            }
        });
        img_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a fixed developer label, not the package name, to the rateapplink
                // string; the rate popup's button appends the package name instead.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getResources().getString(R.string.rateapplink)+"Example Dev")));

            }
        });

        img_rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed in, but popup places the window by the vv view.
                popup(v);

            }
        });

        img_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getApplicationContext(),BriteVik_PrivacyPolicyActivity.class);
                startActivity(mIntent);

            }
        });


    }

    /**
     * Back asks through the exit screen whether to leave; its no image brings home back.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), BriteVik_ExitActivity.class));
        // Ends this activity right after launching the exit screen, so it is not left beneath it
        // in the task.
        finish();
    }

    private void stopservice() {
        Intent start = new Intent(getApplicationContext(),BriteVik_GalaxyLightingService.class);
        stopService(start);
    }

    /**
     * Returns true below API 23, when context or permissions is null, when the array is empty, or
     * when every listed permission is granted.
     */
    public static boolean hasPermissions(Context context, String...permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                context != null && permissions != null) {
            for (String permission : permissions) {
                if ((ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED)) {
                    // Stops at the first ungranted permission, so the rest are not checked.
                    return false;
                }
            }
        }
        return true;
    }



    // method to ask user to grant the Overlay Permission
    public void addOverlay() {
        // From API 23 on, overlay access is granted on its own settings page rather than through
        // the runtime permission dialog; below that nothing is asked.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                String packageName = getPackageName();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
                // The package: URI opens the page for this app only; request code 11 marks this
                // launch.
                startActivityForResult(intent, 11);
            }
        }
    }

    public void popup(View anchor) {
        // Each call builds a new window and inflates a new layout, replacing pwindow, so the click
        // listeners below dismiss the window from the latest call.
        pwindow = new PopupWindow(BriteVik_MainActivity.this);
        Drawable popup_background_deactivate = getResources().getDrawable(R.drawable.img_tranperent_bg);
        pwindow.setBackgroundDrawable(popup_background_deactivate);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.britevik_rate_activity, null);
        pwindow.setContentView(layout);
        RelativeLayout main= layout.findViewById(R.id.main);
        LinearLayout rl=layout.findViewById(R.id.rl);
        ImageView rate = layout.findViewById(R.id.rate);
        ImageView cancle = layout.findViewById(R.id.cancle);
        // The card row is 823 by 406 of the design, centered in main; on 720 by 1280 it is 548 by
        // 270 pixels.
        RelativeLayout.LayoutParams param_rl= new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 823 / 1080, getResources().getDisplayMetrics().heightPixels * 406 / 1920);
        param_rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.setLayoutParams(param_rl);
        // Focusable lets the popup take key events such as back instead of the activity.
        pwindow.setFocusable(true);
        if (getResources().getDisplayMetrics().widthPixels * 1080 / 1080 == 1080) {
            // width*1080/1080 is just the screen width, so this branch is taken on a
            // 1080-pixel-wide screen and fixes main at 1080 by 1920 whatever the real height.
            LinearLayout.LayoutParams param_bottom_new = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, 1920);
            main.setLayoutParams(param_bottom_new);
        }
        else if (getResources().getDisplayMetrics().heightPixels > 1280) {

            // For other widths with a height over 1280, main takes the full width and the height
            // minus 60; on 1440 by 2560 that is 1440 by 2500.
            LinearLayout.LayoutParams param_bottom_new = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, (getResources().getDisplayMetrics().heightPixels - 60) * 1920 / 1920);
            main.setLayoutParams(param_bottom_new);

        }
        else {

            // Otherwise main takes the full screen size, since multiplying and dividing by 1920
            // leaves the height unchanged.
            LinearLayout.LayoutParams param_bottom_new = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080,  getResources().getDisplayMetrics().heightPixels * 1920 / 1920);
            main.setLayoutParams(param_bottom_new);
        }
        RelativeLayout.LayoutParams param_text1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 548 / 1080, getResources().getDisplayMetrics().heightPixels * 143 / 1920);
        param_text1.addRule(RelativeLayout.CENTER_IN_PARENT);


        // The window fills its parent in both directions; main's params above set the content size
        // within it.
        pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Mirrors the branch above for the rate and cancel images: on a 1080-pixel-wide screen
        // width*249/1080 is 249, and the height is a fixed 118 pixels.
        if (getResources().getDisplayMetrics().widthPixels * 249 / 1080 == 249) {
            RelativeLayout.LayoutParams param_text2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 249 / 1080, 118);
            param_text2.addRule(RelativeLayout.CENTER_IN_PARENT);
            rate.setLayoutParams(param_text2);

            cancle.setLayoutParams(param_text2);
        }
        else if (getResources().getDisplayMetrics().heightPixels > 1280) {
            // Height over 1280 with another width: 1440 by 2560 gives 332 by 2500*118/1920 = 153
            // pixels.
            RelativeLayout.LayoutParams param_text2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 249 / 1080, (getResources().getDisplayMetrics().heightPixels - 60) * 118 / 1920);
            param_text2.addRule(RelativeLayout.CENTER_IN_PARENT);
            rate.setLayoutParams(param_text2);
            cancle.setLayoutParams(param_text2);
        }
        else {
            // Smaller screens scale both sides directly: 720 by 1280 gives 166 by 78 pixels.
            RelativeLayout.LayoutParams param_text2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 249 / 1080, getResources().getDisplayMetrics().heightPixels * 118 / 1920);
            param_text2.addRule(RelativeLayout.CENTER_IN_PARENT);
            rate.setLayoutParams(param_text2);
            cancle.setLayoutParams(param_text2);
        }

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for this package, then closes the popup.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getResources().getString(R.string.rateapplink)
                                + getPackageName())));
                pwindow.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwindow.dismiss();
            }
        });

        if (!pwindow.isShowing()) {
            // Placed below the vv view with no offset, not below the clicked view.
            pwindow.showAsDropDown(findViewById(R.id.vv), 0, 0);
        }
        main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves touches on main unconsumed, so they pass on to the rest
                // of the window's handling.
                return false;
            }
        });

    }

}
