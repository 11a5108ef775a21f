/*
 * A settings screen that writes edge-lighting options straight into the SharedPreferences file
 * named after the package. Each of the five seek bars saves its progress under its own key as it
 * moves. Each of the four color swatches opens an AmbilWarna picker, and the picked color goes
 * through applyColor, which repaints the swatch, updates its field and stores "<package>.color.N".
 * onActivityResult handles request code 1: it saves the chosen image through BriteVik_ImageUtils and
 * turns "<package>.enableimage" on or off. Every write uses apply(), so changes are kept at once
 * and there is no separate save step.
 */
package com.britevik.wallpaperset;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.britevik.edgelightingcolor.R;
import com.britevik.extra.BriteVik_DefaultColors;
import com.britevik.extra.BriteVik_ImageUtils;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BriteVik_MainSettingsActivity extends Activity {
    int color2;
    int color3;
    int color4;
    /**
     * Marks which swatch the open picker belongs to. A click sets it before showing the dialog,
     * and onOk reads it.
     */
    int color_no =1;
  /**
   * Static, so the last picked color is shared by all instances of this activity.
   */
  public static int pickedColor;
    private TextView colorView1, colorView2, colorView3, colorView4;
    private int color1;


    SharedPreferences preferences;

    private static final int DIALOG_ID = 0;

    ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.britevik_activity_settings);

        // Keeps the screen on and hides the status bar while the settings are open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backButton = findViewById (R.id.bckw);
        // Initialize SharedPreferences
        preferences = getSharedPreferences(getPackageName(), 0);

                // Setup seek bars
        setupSeekBar(R.id.seekBarSpeed, getPackageName() + ".cyclespeed");
        // Each seek bar writes to one key; the value shown before anything is saved comes from the
        // defaults in setupSeekBar.
        setupSeekBar(R.id.seekBarBorderSize, getPackageName() + ".bordersize");
        setupSeekBar(R.id.seekBarBorderSizeLockscreen, getPackageName() + ".bordersizelockscreen");
        setupSeekBar(R.id.seekBarRadiusBottom, getPackageName() + ".radiusbottom");
        setupSeekBar(R.id.seekBarRadiusTop, getPackageName() + ".radiustop");

        colorView1  = findViewById(R.id.color_1);

        // Falls back to the shared default when the key is missing. The swatch background must be
        // a GradientDrawable, or this cast throws.
        color1 = preferences.getInt(getPackageName() + ".color.1", BriteVik_DefaultColors.DEFAULT_COLOR_1);
        ((GradientDrawable) colorView1.getBackground()).setColor(color1);
        colorView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color_no=1;
                // The picker always opens on blue, not on the swatch's current color.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(BriteVik_MainSettingsActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        pickedColor = color;
                        // Passes color_no rather than a fixed 1, so applyColor picks the swatch
                        // from that shared field.
                        applyColor(color_no,pickedColor);
                        // Shows the raw int, so opaque red appears as -65536 (0xFFFF0000).
                        Toast.makeText(getApplicationContext(), "main_color_pick " +" "+pickedColor, Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();

            }
        });

      colorView2  = findViewById(R.id.color_2);
        color2 = preferences.getInt(getPackageName() + ".color.2", BriteVik_DefaultColors.DEFAULT_COLOR_2);
        ((GradientDrawable) colorView2.getBackground()).setColor(color2);
        colorView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             color_no =2;
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(BriteVik_MainSettingsActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        pickedColor = color;

                        applyColor(color_no,pickedColor);

                        Toast.makeText(getApplicationContext(), "main_color_pick " +" "+pickedColor, Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();

            }
        });
        colorView3  = findViewById(R.id.color_3);
        color3 = preferences.getInt(getPackageName() + ".color.3", BriteVik_DefaultColors.DEFAULT_COLOR_3);
        ((GradientDrawable) colorView3.getBackground()).setColor(color3);
        colorView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color_no=3;
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(BriteVik_MainSettingsActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        pickedColor = color;
                        applyColor(color_no,pickedColor);

                        Toast.makeText(getApplicationContext(), "main_color_pick " +" "+pickedColor, Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();

            }
        });
        colorView4  = findViewById(R.id.color_4);
        color4 = preferences.getInt(getPackageName() + ".color.4", BriteVik_DefaultColors.DEFAULT_COLOR_4);
        ((GradientDrawable) colorView4.getBackground()).setColor(color4);
        colorView4.setOnClickListener(new BriteVik_SettingsClickListener(this));
        colorView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color_no =4;
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(BriteVik_MainSettingsActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        pickedColor = color;
                        applyColor(color_no,pickedColor);
                        Toast.makeText(getApplicationContext(), "main_color_pick " +" "+pickedColor, Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();

            }
        });


                // Acts the same as the system back key.
                backButton.setOnClickListener (new View.OnClickListener () {

                    @Override
                    public void onClick(View v) {
                        BriteVik_MainSettingsActivity.this.onBackPressed ();
                    }
                });

                // Picks the background image; onActivityResult handles request code 1.
                findViewById (R.id.pick_image).setOnClickListener (new View.OnClickListener () {

                    @Override
                    public void onClick(View v) {
                        startActivityForResult (new Intent (Intent.ACTION_PICK).setType ("image/*"), 1);
                    }
                });


        // Posts BriteVik_SettingsRunnable to run with this activity one second later, on the thread that
        // runs onCreate.
        new Handler ().postDelayed (new BriteVik_SettingsRunnable(this), 1000);
        // Lets the window extend past the screen edges; it is set after the content view is
        // already in place.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);




    }

    @Override
    public void onResume() {
        super.onResume();

        }
    /**
     * color_no 1 to 4 selects the swatch, its field and its key; any other value matches no case
     * and does nothing. Example: applyColor(3, Color.RED) paints swatch 3 red, sets color3 and
     * stores it under "<package>.color.3".
     */
    public final void applyColor(int color_no,int color) {
        Log.d ("if_you_need_color", String.valueOf (color));
        switch (color_no){
            case 1:
                ((GradientDrawable) colorView1.getBackground ()).setColor (color);
                color1 = color;
                preferences.edit().putInt(getPackageName() + ".color.1", color).apply();
                break;
            case 2:
                ((GradientDrawable) colorView2.getBackground ()).setColor (color);
                color2 = color;
                preferences.edit().putInt(getPackageName() + ".color.2", color).apply();
                break;
            case 3:
                ((GradientDrawable) colorView3.getBackground ()).setColor (color);
                color3 = color;
                preferences.edit().putInt(getPackageName() + ".color.3", color).apply();
                break;
            case 4:
                ((GradientDrawable) colorView4.getBackground ()).setColor (color);
                color4 = color;
                preferences.edit().putInt(getPackageName() + ".color.4", color).apply();
                break;
        }

    }

    /**
     * Restores the saved value with a default for each bar: 10 for speed and border size, 20 for
     * lockscreen border, and 70 for each radius. An id not listed in the switch keeps the progress
     * set in its layout.
     */
    private void setupSeekBar(int resourceId, final String key) {
        SeekBar seekBar = findViewById(resourceId);

        // Set initial value
        switch (resourceId) {
            case R.id.seekBarSpeed:
                seekBar.setProgress(preferences.getInt(key, 10));
                break;
            case R.id.seekBarBorderSize:
                seekBar.setProgress(preferences.getInt(key, 10));
                break;
            case R.id.seekBarBorderSizeLockscreen:
                seekBar.setProgress(preferences.getInt(key, 20));
                break;
            case R.id.seekBarRadiusBottom:
                seekBar.setProgress(preferences.getInt(key, 70));
                break;
            case R.id.seekBarRadiusTop:
                seekBar.setProgress(preferences.getInt(key, 70));
                break;

        }

        // Register listener
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saves on every change, whether from the user or from code. Because the listener
                // is attached after setProgress above, restoring the stored value does not write
                // it back.
                preferences.edit().putInt(key, progress).apply();
            }
            @Override public final void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public final void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 together with RESULT_OK can turn the image on; any other result,
        // including a cancelled picker, stores false.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            Uri imageStream = data.getData();
                            // Writes bg.png and sets "<package>.hasnewimage" before the image is
                            // turned on.
                            BriteVik_ImageUtils.saveWallpaperImage (imageStream, BriteVik_MainSettingsActivity.this);
                            preferences.edit().putBoolean(getPackageName() + ".enableimage", true).apply();
                        } else {
                            // A successful result that carries no data turns the image off.
                            preferences.edit().putBoolean(getPackageName() + ".enableimage", false).apply();
                        }
                    } else {
                        preferences.edit().putBoolean(getPackageName() + ".enableimage", false).apply();
                    }
                    break;
            }
        }
        else {
            preferences.edit().putBoolean(this.getPackageName() + ".enableimage", false).apply();
        }


    }
}
