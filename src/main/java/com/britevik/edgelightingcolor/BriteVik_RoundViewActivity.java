/*
 * Fragment for the rounded-corner overlay settings: a switch, three seek bars for radius, opacity
 * and filter-colour opacity, and two colour cards. Saved values from BriteVik_AppPrefrences fill
 * the controls before any listener is attached, so restoring them triggers nothing. Each user
 * change is written to preferences first, then an intent with an action string is sent to
 * BriteVik_GalaxyLightingService through BriteVik_AppConstant.startServices. Turning the switch on
 * without overlay access on API 23 or later goes through a prompt, the system overlay page and
 * onActivityResult, which sets the switch to match the result.
 */
package com.britevik.edgelightingcolor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.britevik.Services.BriteVik_GalaxyLightingService;
import com.britevik.Utils.BriteVik_AppConstant;
import com.britevik.Utils.BriteVik_AppPrefrences;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BriteVik_RoundViewActivity extends Fragment {

    private Context context;
    ImageView bck1;
    LinearLayout switchEnableLayout;
    private SeekBar seekBarRadious, seekBarOpecity, seekBarFilterColorOpecity;
    private CardView colorImage, filterColorImage;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    ToggleButton switchEnable;
    private boolean enabledFlag;
    /**
     * Upper bound for the opacity bar, applied in onCreateView.
     */
    private int maxOpacity = 255;
    private int defaultRoundness = 10;
    BriteVik_AppPrefrences appPrefrences;
    private boolean pendingOverlayRequest;
    /**
     * Marks the overlay settings launch in showPromptingDialog so onActivityResult handles only
     * that result.
     */
    int REQUESTCODE=101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.britevik_activity_round_corner, container, false);
        context = getActivity();
        appPrefrences = new BriteVik_AppPrefrences(context);
        bck1 = mainView.findViewById(R.id.bck1);
        switchEnableLayout = mainView.findViewById(R.id.switchEnableLayout);
        seekBarRadious = mainView.findViewById(R.id.seekBarRadious);
        seekBarOpecity = mainView.findViewById(R.id.seekBarOpecity);
        seekBarFilterColorOpecity = mainView.findViewById(R.id.seekBarFilterColorOpecity);
        colorImage = mainView.findViewById(R.id.img_color);
        filterColorImage = mainView.findViewById(R.id.img_filterColor);
        switchEnable = mainView.findViewById(R.id.switchEnable);


        // Switch size scales from a 1080 by 1920 design: 101 by 58 there, and 67 by 38 pixels on
        // 720 by 1280.
        LinearLayout.LayoutParams param_bottom_new = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 101 / 1080, getResources().getDisplayMetrics().heightPixels * 58 / 1920);

        param_bottom_new.setMargins(5, 5, 5, 5);

        switchEnable.setLayoutParams(param_bottom_new);


        // Only radius (0 to 30) and opacity (0 to 255) get a max here; the filter-colour bar keeps
        // the max its layout gives, and setProgress below clamps saved values to each bar's max.
        seekBarRadious.setMax(30);
        seekBarOpecity.setMax(maxOpacity);

        colorImage.setCardBackgroundColor(appPrefrences.key_color_round());
        filterColorImage.setCardBackgroundColor(appPrefrences.key_color_screen_round());

        seekBarRadious.setProgress(appPrefrences.key_radius_round());
        seekBarOpecity.setProgress(appPrefrences.key_opacity_round());
        seekBarFilterColorOpecity.setProgress(appPrefrences.key_opacity_screen_round());

        // Set before the listener is attached by the next statement, so restoring the saved state
        // neither saves it again nor starts the service.
        switchEnable.setChecked(appPrefrences.round_corner_switch_enable());

        switchEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The new state is saved first, and both branches send the same
                // ACTION_SET_ROUNDED_VIEW action, so the saved flag is the only thing that tells
                // on from off.
                appPrefrences.set_round_corner_switch_enable(b);

                if (!b) startRoundCornerServices();
                else {
                    // Below API 23 overlay access needs no runtime grant, so the service starts at
                    // once; otherwise the prompt appears only while access is missing.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startRoundCornerServices();
                    } else if (!Settings.canDrawOverlays(context)) {
                        showPromptingDialog();
                    } else {
                        startRoundCornerServices();
                    }
                }
            }
        });

        bck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

            // Holds the last value for the seek bar being dragged. Each touch starts from that
            // bar's own progress, so a touch that moves nothing saves the value the bar shows.
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // With the switch off the bar still moves, but progress is not recorded and a
                // toast shows on every change, including each step of a drag.
                if (switchEnable.isChecked()) {
                    progress = progresValue;
                } else {
                    Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("onStopTrackingTouch : ", "onStopTrackingTouch: ");
                if (switchEnable.isChecked()) {
                    Intent intent = new Intent(context, BriteVik_GalaxyLightingService.class);
                    // The bar's id picks both the preference and the action: releasing the radius
                    // bar at 12 saves 12 as the radius and sends ACTION_SET_ROUNDED_RADIOUS.
                    switch (seekBar.getId()) {
                        case R.id.seekBarRadious:
                            appPrefrences.set_key_radius_round(progress);
                            intent.setAction("ACTION_SET_ROUNDED_RADIOUS");
                            BriteVik_AppConstant.startServices(intent, context);
                            break;
                        case R.id.seekBarOpecity:
                            appPrefrences.set_key_opacity_round(progress);
                            intent.setAction("ACTION_SET_ROUNDED_OPECITY");
                            BriteVik_AppConstant.startServices(intent, context);
                            break;
                        case R.id.seekBarFilterColorOpecity:
                            appPrefrences.set_key_opacity_screen_round(progress);
                            intent.setAction("ACTION_SET_ROUNDED_COLOR_OPECITY");
                            BriteVik_AppConstant.startServices(intent, context);
                            break;
                    }
                } else {
                    // Nothing is saved here, so the bar can keep showing a value that is not
                    // stored.
                    Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_LONG).show();
                }
            }
        };

        // One listener serves all three bars; its shared progress field works because each touch
        // resets it from the bar being touched.
        seekBarRadious.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarOpecity.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarFilterColorOpecity.setOnSeekBarChangeListener(seekBarChangeListener);

        colorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on blue, not on the saved colour. Unlike the seek bars,
                // OK saves and sends the colour whether or not the switch is on; cancel changes
                // nothing.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        Intent intent = new Intent(context, BriteVik_GalaxyLightingService.class);
                        colorImage.setCardBackgroundColor(color);
                        intent.setAction("ACTION_SET_ROUNDED_COLOR1");
                        appPrefrences.set_key_color_round(color);
                        BriteVik_AppConstant.startServices(intent, context);
                    }
                });
                dialog.show();
            }
        });

        filterColorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow for the screen filter colour, with its own preference and
                // ACTION_SET_ROUNDED_COLOR2.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        Intent intent = new Intent(context, BriteVik_GalaxyLightingService.class);
                        filterColorImage.setCardBackgroundColor(color);
                        intent.setAction("ACTION_SET_ROUNDED_COLOR2");
                        appPrefrences.set_key_color_screen_round(color);
                        BriteVik_AppConstant.startServices(intent, context);
                    }
                });
                dialog.show();
            }
        });

        return mainView;
    }

    private void startRoundCornerServices() {
        Intent intent = new Intent(context, BriteVik_GalaxyLightingService.class);
        intent.setAction("ACTION_SET_ROUNDED_VIEW");
        BriteVik_AppConstant.startServices(intent, context);
    }

    private void showPromptingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Hint");
        builder.setMessage("Allowed to appear on other apps? Please authorize");
        // Not cancelable, so the user must pick ok or cancel and the switch's fate is always
        // decided.
        builder.setCancelable(false);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String packageName = context.getPackageName();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult under REQUESTCODE.
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unchecking fires the switch listener with false, which saves the disabled state
                // and sends ACTION_SET_ROUNDED_VIEW.
                switchEnable.setChecked(false);
            }
        });

        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Reads the current grant directly instead of relying on resultCode.
                boolean granted = Settings.canDrawOverlays(context);
                if (granted) {
                    // The switch is already on from the user's toggle, so setChecked(true) fires
                    // no listener and the service is started once, here.
                    startRoundCornerServices();
                    switchEnable.setChecked(true);
                } else {
                    // As with cancel in the prompt, this runs the switch listener with false.
                    switchEnable.setChecked(false);
                }
            }
        }
    }
}
