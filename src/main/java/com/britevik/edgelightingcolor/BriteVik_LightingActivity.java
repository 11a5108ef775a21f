/*
 * Shows the stored edge-lighting settings and saves the user's changes to them. On creation it
 * reads BriteVik_AppPrefrences and two small SharedPreferences files into seek bars, toggles,
 * radio buttons and colour cards, and only then attaches listeners, so restoring values triggers
 * nothing. Each later change writes its preference first and then sends an action intent to
 * BriteVik_GalaxyLightingService, mostly through changeToolService. The call and notification
 * toggles require the main toggle and notification-listener access, and the main toggle requires
 * the overlay permission from Android M on. A missing grant opens a settings screen, and
 * onActivityResult finishes the toggle, using isNotication to tell which toggle asked.
 */
package com.britevik.edgelightingcolor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.britevik.Helper.BriteVik_DatabaseHelper;
import com.britevik.Services.BriteVik_GalaxyLightingService;
import com.britevik.Services.BriteVik_NotificationServices;
import com.britevik.Utils.BriteVik_AppConstant;
import com.britevik.Utils.BriteVik_AppPrefrences;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Fragment that inflates britevik_activity_lighting and keeps its own view references and
 * listeners as fields.
 */
public class BriteVik_LightingActivity extends Fragment {

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String Name = "nameKey";
    ImageView bck;
    BriteVik_AppPrefrences appPrefrences;
    private SeekBar seekBarLightingOpecity, seekBarDuration, seekBarLightingRadious, seekBarThickness, seekBarSpeed;
    private RadioGroup radioGroup;
    private RadioButton rb_galaxy, rb_flashing;
    public ToggleButton switchEnableCall,switchEnableNotification,switchEnable;

    SharedPreferences sharedpreferences;
    public Context context;
    private CardView img_singleColorLighting, img_MixColorLighting;
    int REQUESTCODE = 101;
    public BriteVik_LightingActivity colorContext;
    public ToggleButton switchMixColor;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    private RadioGroup rg;
    private ImageView show_notification;

    /**
     * Not an override, since Fragment declares no onBackPressed; the back icon calls the host
     * activity's onBackPressed instead.
     */
    public void onBackPressed() {

    }

    /**
     * The opacity bar covers only the range above minOpacity, so the stored alpha stays between 20
     * and 255.
     */
    private int maxAlpha = 255, minOpacity = 20;
    LinearLayout layout_color2, layoutEnableLighting;
    /**
     * Set by notificationSwitch and cleared by callSwitch so the shared notification-access
     * request code can be routed back to the right toggle.
     */
    boolean isNotication = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.britevik_activity_lighting, container, false);
        // These flags go on the host activity's window, so they stay set for as long as that
        // window lives.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        context = getActivity();
        colorContext = this;

        appPrefrences = new BriteVik_AppPrefrences(context);

        BriteVik_DatabaseHelper db = new BriteVik_DatabaseHelper(getActivity());

        rg = rootView.findViewById(R.id.rg);

        rb_galaxy = rootView.findViewById(R.id.rb_galaxy);

        rb_flashing = rootView.findViewById(R.id.rb_flashing);

        selectedAppsCount = rootView.findViewById(R.id.selectedAppsCount);


        bck = rootView.findViewById(R.id.bck);

        // Sets the initial count from the database; a result from the app picker later replaces
        // this text.
        selectedAppsCount.setText("(" + db.findCheckedCount() + " apps selected)");

        seekBarDuration = rootView.findViewById(R.id.seekBarDuration);
        seekBarLightingOpecity = rootView.findViewById(R.id.seekBarLightingOpecity);
        seekBarLightingRadious = rootView.findViewById(R.id.seekBarLightingRadious);
        seekBarLightingRadious.setMax(20);
        seekBarSpeed = rootView.findViewById(R.id.seekBarSpeed);
        seekBarThickness = rootView.findViewById(R.id.seekBarThickness);
        radioGroup = rootView.findViewById(R.id.rg);
        switchMixColor = rootView.findViewById(R.id.switchMixEnable);
        switchEnable = rootView.findViewById(R.id.switchEnable);
        switchEnableCall = rootView.findViewById(R.id.switchEnableCall);
        // These setChecked calls run before any listener is attached, so restoring the state
        // writes nothing back and starts no service.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("enable", Context.MODE_PRIVATE);
        switchEnableCall.setChecked(sharedPref.getBoolean("enable", false));
        switchEnableNotification = rootView.findViewById(R.id.switchEnableNotification);
        SharedPreferences sharedPrefn = getActivity().getSharedPreferences("enablen", Context.MODE_PRIVATE);
        switchEnableNotification.setChecked(sharedPrefn.getBoolean("enablen", false));


        // Scales a 101x58 size designed for 1080x1920 to this screen, e.g. 720x1280 gives
        // 101*720/1080 = 67 and 58*1280/1920 = 38 after integer division.
        int width = (101 * getResources().getDisplayMetrics().widthPixels) / 1080;
        int height = (58 * getResources().getDisplayMetrics().heightPixels) / 1920;

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
        params1.setMargins(5, 5, 5, 5);
        switchEnable.setLayoutParams(params1);
        switchMixColor.setLayoutParams(params1);
        switchEnableNotification.setLayoutParams(params1);
        switchEnableCall.setLayoutParams(params1);


       layout_notification  = rootView.findViewById(R.id.layout_notification);

        rb_galaxy = rootView.findViewById(R.id.rb_galaxy);
        rb_flashing = rootView.findViewById(R.id.rb_flashing);

        layout_color2 = rootView.findViewById(R.id.layout_color2);
        layoutEnableLighting = rootView.findViewById(R.id.layout_lighting_enable);
        layout_callEnable = rootView.findViewById(R.id.layout_callEnable);
        img_MixColorLighting = rootView.findViewById(R.id.img_MixColorLighting);
        img_singleColorLighting = rootView.findViewById(R.id.img_singleColorLighting);
        show_notification = rootView.findViewById(R.id.show_notification);


        // Max 255 - 20 = 235, so bar positions 0..235 map to alpha 20..255.
        seekBarLightingOpecity.setMax(maxAlpha - minOpacity);
        seekBarDuration.setMax(10000);
        seekBarSpeed.setMax(2000);

        layout_color2.setVisibility(View.GONE);

        img_MixColorLighting.setCardBackgroundColor(appPrefrences.key_edge_color2());
        img_singleColorLighting.setCardBackgroundColor(appPrefrences.key_edge_color1());

        // The maximums set above bound these values: duration 0..10000, speed 0..2000, radius
        // 0..20.
        seekBarDuration.setProgress(appPrefrences.key_current_edge_duration());
        // The write side adds minOpacity, so it is taken off again here.
        seekBarLightingOpecity.setProgress(appPrefrences.key_current_edge_alpha_color() - minOpacity);
        seekBarLightingRadious.setProgress(appPrefrences.key_edge_radius_round());
        seekBarSpeed.setProgress(BriteVik_AppPrefrences.key_current_edge_speed(context));
        seekBarThickness.setProgress(appPrefrences.key_current_edge_thick());
        switchEnable.setChecked(appPrefrences.edge_switch_enable());
        switchMixColor.setChecked(appPrefrences.key_edge_mix_color());

        SharedPreferences sharedPrefNofication = getActivity().getSharedPreferences("enablen", Context.MODE_PRIVATE);
        switchEnableNotification.setChecked(sharedPrefNofication.getBoolean("enablen", false));

        // Type 1 means galaxy; any other stored value selects flashing. The second row starts
        // visible for galaxy, but the next check hides it again when mix colour is off. For
        // example, type 1 with mix off ends up hidden.
        if (appPrefrences.key_current_edge_lighting_type() == 1) {
            rb_galaxy.setChecked(true);
            layout_color2.setVisibility(View.VISIBLE);
        } else {
            rb_flashing.setChecked(true);
        }

        if (appPrefrences.key_edge_mix_color() == false) {
            layout_color2.setVisibility(View.GONE);
        } else if (rb_galaxy.isChecked()) {
            layout_color2.setVisibility(View.VISIBLE);
        }

        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        // Galaxy stores type 1 and flashing stores 2, then ACTION_CHANGE_EDGE_TYPE is sent. Only
        // the flashing branch calls startForegroundService directly on O and later.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Intent intent = new Intent(context, BriteVik_GalaxyLightingService.class);
                intent.setAction("ACTION_CHANGE_EDGE_TYPE");
                switch (checkedId) {
                    case R.id.rb_galaxy:
                        appPrefrences.set_key_current_edge_lighting_type(1);
                        if(switchMixColor.isChecked()){
                            layout_color2.setVisibility(View.VISIBLE);
                        }
                        BriteVik_AppConstant.startServices(intent,context);
                        break;

                    case R.id.rb_flashing:
                        if (layout_color2.getVisibility() == View.VISIBLE) {
                            layout_color2.setVisibility(View.GONE);
                        }
                        appPrefrences.set_key_current_edge_lighting_type(2);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(intent);
                        } else {
                            BriteVik_AppConstant.startServices(intent,context);
                        }
                        break;
                }

            }
        });


        // The second colour row is shown only when mix colour is on and galaxy is selected. The
        // service is refreshed after the flag is stored, whatever the row shows.
        switchMixColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                appPrefrences.set_key_edge_mix_color(b);
                if (b == false) {
                    layout_color2.setVisibility(View.GONE);
                } else {
                    if (rb_galaxy.isChecked()) {
                        layout_color2.setVisibility(View.VISIBLE);
                    } else {
                        layout_color2.setVisibility(View.GONE);
                    }
                }
                changeToolService();
            }
        });


        switchEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stored before the permission check, so callSwitch and notificationSwitch read
                // the new state. If the overlay grant is later refused, unchecking the toggle
                // re-enters this listener with false.
                appPrefrences.set_edge_switch_enable(b);
                if (b == false) {
                    // setChecked fires a listener only when the state actually changes. Each
                    // toggle that was on therefore runs its own listener, which clears its saved
                    // flag; the notification toggle also hides its row.
                    switchEnableCall.setChecked(b);
                    switchEnableNotification.setChecked(b);
                    changeToolService();
                } else {
                    // Below Android M overlays need no runtime grant. From M on, if the overlay
                    // permission is missing, the screen flag and the service update wait for the
                    // overlay settings screen, whose result (REQUESTCODE) keeps or clears the switch.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        appPrefrences.set_edge_switch_enableScreen(true);
                        changeToolService();
                    } else if (Settings.canDrawOverlays(context)) {
                        appPrefrences.set_edge_switch_enableScreen(true);
                        changeToolService();
                    } else {
                        // Launched from the fragment so the result comes back to this fragment's
                        // onActivityResult under REQUESTCODE.
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())), REQUESTCODE);
                    }
                }
            }
        });

        switchEnableNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // commit writes synchronously, and it runs before notificationSwitch. If
                // notificationSwitch unchecks the toggle, this listener runs again with false and
                // overwrites the value.
                SharedPreferences sharedPref = getActivity().getSharedPreferences("enablen", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("enablen", b);
                editor.commit();
                // This listener is attached only to the notification toggle, so the id matches
                // switchEnableNotification and notificationSwitch runs.
                int viewId = compoundButton.getId();

             if(viewId ==  R.id.switchEnableCall ){
                    callSwitch(b);
                }else if(viewId == R.id.switchEnableNotification){
                    Log.i("onCheckedChanged", "onCheckedChanged: aaaaaa");
                    notificationSwitch(b);

                }

                // Runs after notificationSwitch and follows the switch as it stands then, so a
                // change that notificationSwitch refused leaves the row hidden.
                if (switchEnableNotification.isChecked()) {
                    layout_notification.setVisibility(View.VISIBLE);
                } else {
                    layout_notification.setVisibility(View.GONE);
                }
            }
        });

        // The call toggle gets the field listener, which saves to the "enable" file that is read
        // back when the view is created.
        switchEnableCall.setOnCheckedChangeListener(onCheckedChangeListener);

        // Opens the app picker. Its 563 result carries the selected count shown next to this row.
        layout_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivityForResult(new Intent(getActivity(), BriteVik_ApplistActivity.class), 563);

            }
        });

        img_singleColorLighting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at blue, not at the stored colour. Cancelling leaves the
                // card and the preference as they were.
                AmbilWarnaDialog dialog1 = new AmbilWarnaDialog(getActivity(), Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // The card preview, the preference and the service refresh are updated in
                        // that order for the first colour.
                        img_singleColorLighting.setCardBackgroundColor(color);
                        appPrefrences.set_key_edge_color1(color);
                        changeToolService();
                    }
                });
                dialog1.show();
            }
        });

        img_MixColorLighting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Same flow as the first colour card, but for the second, mix colour.
                        img_MixColorLighting.setCardBackgroundColor(color);
                        appPrefrences.set_key_edge_color2(color);
                        changeToolService();
                    }
                });
                dialog.show();
            }
        });

        seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

            // Holds the last progress from onProgressChanged so onStopTrackingTouch can use it.
            // One instance is shared by all five bars, so each touch first takes the touched bar's
            // own progress.
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean b) {
                progress = progresValue;

                // progress is taken either way. While the main toggle is off, a toast is shown on
                // every progress step of a drag.
                if (switchEnable.isChecked()) {

                    progress = progresValue;

                } else {

                    Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Without this read, a touch that does not move the bar would reuse the value left
                // by the previously touched bar.
                progress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                Log.d("onStopTrackingTouch : ", "onStopTrackingTouch: " + progress);

                // While the main toggle is off, the bar keeps its new position but nothing is
                // saved or sent.
                if (switchEnable.isChecked()) {

                    Intent intent = new Intent(context, BriteVik_GalaxyLightingService.class);

                    switch (seekBar.getId()) {
                        case R.id.seekBarLightingOpecity:

                            Log.d("seekBarLightingOpecit: ", "seekBarLightingOpecity: " + progress);

                            // Undoes the offset taken off at creation. For example, bar position
                            // 100 is stored as alpha 120.
                            appPrefrences.set_key_edge_opacity(minOpacity + progress);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            BriteVik_AppConstant.startServices(intent,context);
                            break;

                        case R.id.seekBarLightingRadious:
                            appPrefrences.set_key_edge_radius_round(progress);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            BriteVik_AppConstant.startServices(intent,context);
                            break;
                        case R.id.seekBarDuration:
                            appPrefrences.set_key_current_edge_duration(progress);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            BriteVik_AppConstant.startServices(intent,context);
                            break;
                        case R.id.seekBarSpeed:
                            appPrefrences.set_key_current_edge_speed(progress);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            BriteVik_AppConstant.startServices(intent,context);
                            break;
                        case R.id.seekBarThickness:
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            BriteVik_AppConstant.startServices(intent,context);
                            appPrefrences.set_key_current_edge_thick(progress);
                            break;
                    }

                } else {
                    Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_LONG).show();
                }
            }
        };

        // The five bars share one listener and are told apart in onStopTrackingTouch by
        // seekBar.getId().
        seekBarLightingOpecity.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarLightingRadious.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarDuration.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarSpeed.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarThickness.setOnSeekBarChangeListener(seekBarChangeListener);


        return rootView;
    }

    /**
     * Field listener, attached only to the call toggle, so the id check sends it to callSwitch.
     * getActivity is called only when the toggle changes, after the view exists.
     */
    final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            SharedPreferences sharedPref = getActivity().getSharedPreferences("enable", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("enable", b);
            editor.commit();
            int viewId = compoundButton.getId();

            if(viewId ==  R.id.switchEnableCall ){
                callSwitch(b);
            }else if(viewId == R.id.switchEnableNotification){
                Log.i("onCheckedChanged", "onCheckedChanged: aaaaaa");
                notificationSwitch(b);

            }
        }
    };


    TextView selectedAppsCount;
    LinearLayout layout_callEnable;
    LinearLayout layout_notification;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When access is missing, both toggles are unchecked (which runs their listeners if they
        // were on) and both stored flags are cleared.
        if (requestCode == BriteVik_AppConstant.NOTIFICATION_ACCESS_CODE1) {
            if (!BriteVik_AppConstant.checkNotificationAccess(getActivity())) {
                switchEnableNotification.setChecked(false);
                switchEnableCall.setChecked(false);
                appPrefrences.set_edge_switch_enableCall(false);
                appPrefrences.set_edge_switch_enableNotification(false);
            }
        }

        // isNotication holds the last toggle that asked for access, so one request code serves
        // both toggles.
        if (requestCode == BriteVik_AppConstant.NOTIFICATION_ACCESS_CODE) {
            if (isNotication) {
                if (BriteVik_AppConstant.checkNotificationAccess(getActivity())) {
                    // If the toggle is already checked, setChecked(true) fires nothing, so the
                    // explicit call is what saves the flag and shows the row. On denial,
                    // setChecked(false) already runs the listener, and the repeated call clears
                    // the same flag again.
                    switchEnableNotification.setChecked(true);
                notificationSwitch(true);
                } else {
                    switchEnableNotification.setChecked(false);
                    notificationSwitch(false);
                }
            } else {
                if (BriteVik_AppConstant.checkNotificationAccess(getActivity())) {
                    switchEnableCall.setChecked(true);
                callSwitch(true);
                } else {

                    switchEnableCall.setChecked(false);
                callSwitch(false);
                }

            }
        }


        // The picker's "Count" extra defaults to 0 when absent, and a null intent leaves the label
        // unchanged.
        if (requestCode == 563 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int count = data.getIntExtra("Count", 0);
                selectedAppsCount.setText("(" + count + " apps selected)");
            }
        }

        // REQUESTCODE (101) returns from the overlay permission screen that the enable switch
        // opened. The switch is still checked, so setChecked(true) fires nothing and
        // changeToolService is the one update; without the grant the switch is turned off.
        if (requestCode == REQUESTCODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                changeToolService();
                switchEnable.setChecked(true);
            } else {
                switchEnable.setChecked(false);
            }
        }
    }

    /**
     * The intent carries no extras. Every caller in this class stores its changed preference
     * before calling this.
     */
    private void changeToolService() {
        Intent intent = new Intent(context, BriteVik_GalaxyLightingService.class);
        intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
        BriteVik_AppConstant.startServices(intent,context);
    }

/**
 * Sets isNotication to false so a later 501 result is read as the call switch's. Enabling needs
 * both the main switch and notification access. Without access the access screen opens, and its
 * 501 result saves the flag or unchecks the switch.
 */
private void callSwitch(boolean b){

    isNotication = false;

    Log.i("onCheckedChanged", "onCheckedChanged: switchEnableCall" + b);

    // Turning off only clears the stored call flag and never asks for access.
    if (b == false) {
        appPrefrences.set_edge_switch_enableCall(false);
    } else {

        // With the main toggle off, the call toggle is unchecked again. That re-enters the
        // listener with false, which clears the flag.
        if(appPrefrences.edge_switch_enable()){
            if (BriteVik_AppConstant.checkNotificationAccess(getActivity())) {
                appPrefrences.set_edge_switch_enableCall(b);
            } else {
                // The call toggle stays checked while the settings screen is open; the result then
                // saves the flag or unchecks the toggle.
                startActivityForResult(BriteVik_NotificationServices.getNotificationListenerSettingsIntent(), BriteVik_AppConstant.NOTIFICATION_ACCESS_CODE);
            }

        }else{
            switchEnableCall.setChecked(false);
        }

    }
}
   /**
    * Works like callSwitch but for notifications, and also shows or hides the app-picker row.
    * Setting isNotication first routes a later access result here.
    */
   private void notificationSwitch(boolean b){
        isNotication = true;

        if (b == false) {
            layout_notification.setVisibility(View.GONE);
            appPrefrences.set_edge_switch_enableNotification(false);
        } else {

            if(appPrefrences.edge_switch_enable()) {
                if (BriteVik_AppConstant.checkNotificationAccess(getActivity())) {
                    layout_notification.setVisibility(View.VISIBLE);

                    appPrefrences.set_edge_switch_enableNotification(b);
                } else {
                    startActivityForResult(BriteVik_NotificationServices.getNotificationListenerSettingsIntent(), BriteVik_AppConstant.NOTIFICATION_ACCESS_CODE);
                }
            }else{
                // Unchecking here re-enters the notification listener with false, which saves
                // false to "enablen" and runs this method again on the off path.
                layout_notification.setVisibility(View.GONE);
                switchEnableNotification.setChecked(false);
            }

        }

    }

}
