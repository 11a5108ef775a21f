/*
 * Start screen fragment that guides the user to make this app's live wallpaper the active one.
 * When the view is created, it makes the host window fullscreen and keeps the screen on, and on
 * Android 6.0 and later it asks for storage permissions. It also checks whether the active live
 * wallpaper comes from this package. If it doesn't, it sets waitingForWallpaper and hooks the
 * Start button to the wallpaper service. A flag in default shared preferences makes deviceCheck
 * run only on the first launch, where it may show a brand-specific autostart dialog.
 */
package com.britevik.wallpaperset;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.Toast;

import com.britevik.Services.BriteVik_BorderlightWallpaperService;
import com.britevik.edgelightingcolor.R;

public class BriteVik_Wallpaper_MainActivity extends Fragment {
    Button Start, settings;
    /**
     * True only when, at view creation, the active wallpaper did not belong to this package;
     * onWindowFocusChanged relies on it to decide whether to open settings.
     */
    boolean waitingForWallpaper;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    boolean first = false;
    /**
     * PACKAGE_NAME and PACKAGE_ACITIVITY are filled in by the matching brand branch of deviceCheck
     * and read later by the dialog's Allow button.
     */
    String PACKAGE_NAME;
    String PACKAGE_ACITIVITY;
    /**
     * TITLE stays null until a brand branch in deviceCheck sets it.
     */
    String share_link, more_link,TITLE;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.britevik_wallpaprer_main, container, false);
        // fullscreen
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.waitingForWallpaper = false;
        // keep screen on
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.editor = pref.edit();
        Start = view.findViewById(R.id.startt);
        settings = view.findViewById(R.id.setting);
        // Runtime permissions exist only from API 23 (M) on; older versions grant them at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 identifies this request in the host activity's permission result
                // callback.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }

        WallpaperManager manager = WallpaperManager.getInstance(getActivity());
        // getWallpaperInfo returns null when the current wallpaper is not a live wallpaper, so the
        // null case also counts as "not ours" and the second check is never reached with null.
        if (manager.getWallpaperInfo() == null || !manager.getWallpaperInfo().getPackageName().equals(getActivity().getPackageName())) {
            this.waitingForWallpaper = true;
            ObjectAnimator anim = ObjectAnimator.ofObject(getActivity().getWindow().getDecorView(), "backgroundColor", new ArgbEvaluator(), 0, Color.BLACK);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setStartDelay(300);
            anim.setDuration(1000);
            // The Start listener is attached only in this branch, so when this app's wallpaper is
            // already active, a tap on Start does nothing here.
            Start.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    new BriteVik_BorderlightWallpaperService().setToWallPaper(getActivity());
                }
            });
        }

        settings.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BriteVik_MainSettingsActivity.class));
            }
        });
        // The flag is written with commit, which saves synchronously, before the dialog is shown,
        // so a later launch skips deviceCheck even if the user leaves the dialog open.
        first = pref.getBoolean("first", false);
        if (!first) {
            first = true;
            editor.putBoolean("first", first);
            editor.commit();
            deviceCheck();
        }

        return view;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Only acts if the fragment was waiting, then opens the settings screen once the wallpaper
        // manager reports a live wallpaper from this package.
        if (hasFocus && this.waitingForWallpaper) {
            WallpaperManager manager = WallpaperManager.getInstance(getActivity());
            if (manager.getWallpaperInfo() != null && manager.getWallpaperInfo().getPackageName().equals(getActivity().getPackageName())) {
                Intent wallpaper = new Intent(getActivity(), BriteVik_MainSettingsActivity.class);
                startActivity(wallpaper);
            }
        }
    }

    public void deviceCheck() {
        String manufacturer = Build.MANUFACTURER;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        // TITLE is still null on the first call; each brand branch below sets the real title
        // before showing the dialog.
        builder1.setTitle(TITLE);
        builder1.setMessage(
                "This devices require additional auto start permission to work properly.");

        // The listener reads PACKAGE_NAME and PACKAGE_ACITIVITY when the button is clicked, not
        // when it is created, so it picks up the values a brand branch assigns further down.
        builder1.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {

                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(PACKAGE_NAME, PACKAGE_ACITIVITY));
                    // If no activity matches the component, startActivity throws
                    // ActivityNotFoundException; the catch below swallows it, so the toast is not
                    // shown.
                    startActivity(intent);
                    Toast.makeText(getActivity(), "Turn on autostart for this app from the list", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }

            }
        });

        // Xiaomi is matched on Build.MANUFACTURER, the other brands on Build.BRAND; any device
        // that matches none of them gets no dialog.
        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            TITLE="Xiaomi device detected";
            PACKAGE_NAME = "com.miui.securitycenter";
            PACKAGE_ACITIVITY="com.miui.permcenter.autostart.AutoStartManagementActivity";
            builder1.setTitle(TITLE);
            builder1.show();

        }else  if (Build.BRAND.equalsIgnoreCase("Letv")) {
            TITLE="Letv device detected";
            PACKAGE_NAME = "com.letv.android.letvsafe";
            PACKAGE_ACITIVITY="com.letv.android.letvsafe.AutobootManageActivity";
            builder1.setTitle(TITLE);
            builder1.show();

        }else  if (Build.BRAND.equalsIgnoreCase("vivo")) {
            TITLE="vivo device detected";
            PACKAGE_NAME = "com.vivo.permissionmanager";
            PACKAGE_ACITIVITY="com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
            builder1.setTitle(TITLE);
            builder1.show();

        }  if (Build.BRAND.equalsIgnoreCase("oppo")) {
            TITLE="oppo device detected";
            PACKAGE_NAME = "com.coloros.safecenter";
            PACKAGE_ACITIVITY="com.coloros.safecenter.permission.startup.StartupAppListActivity";
            builder1.setTitle(TITLE);
            builder1.show();
            // The floating-window screen is launched right after the dialog is shown, without
            // waiting for the user's choice.
            initOPPO();
        }

    }

    /**
     * Tries three known component names for the floating-window permission list, one after
     * another. Each later one is tried only if starting the one before it threw. If all three
     * fail, only the stack traces are printed.
     */
    private void initOPPO() {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            ComponentName cn = new ComponentName("com.oppo.safe", "com.oppo.safe.permission.floatwindow.FloatWindowListActivity");
            intent.setComponent(cn);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent("action.coloros.safecenter.FloatWindowListActivity");
                ComponentName cn = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity");
                intent.setComponent(cn);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    Intent intent = new Intent("com.coloros.safecenter");
                    ComponentName cn = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
                    intent.setComponent(cn);
                    startActivity(intent);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
    }
}
