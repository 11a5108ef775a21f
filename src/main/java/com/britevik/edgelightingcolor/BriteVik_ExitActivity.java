/*
 * Asks the user whether to leave the app, full screen and with the display kept on. The yes image
 * ends the whole process. The no image and the back key both reopen BriteVik_MainActivity and
 * finish this screen.
 */
package com.britevik.edgelightingcolor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class BriteVik_ExitActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.britevik_exit_activity);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Width and height are both a fifth of the screen width, centered in the parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 5, getResources().getDisplayMetrics().widthPixels / 5);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the process, so in normal operation the finish call after it is not
                // reached.
                System.exit(0);
                finish();
            }
        });

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the main screen again and closes this one, so it does not stay on the
                // back stack.
                startActivity(new Intent(BriteVik_ExitActivity.this, BriteVik_MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens folder/strName from the assets; if opening fails, the error is only printed and
     * decoding goes ahead with a null stream.
     */
    private Bitmap getBitmapFromAsset(String folder, String strName) throws IOException {
        AssetManager mngr = getAssets();
        InputStream in = null;
        try {
            in = mngr.open(folder + "/" + strName);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return BitmapFactory.decodeStream(in);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity, and the main screen is then started in its
        // place.
        startActivity(new Intent(BriteVik_ExitActivity.this, BriteVik_MainActivity.class));
        finish();
    }

}
