/*
 * Shows the privacy-policy layout in full screen with a back image scaled to the screen, and keeps
 * the screen fully awake while the activity is in the foreground: the wake lock created in
 * onCreate is acquired in onResume and released in onPause.
 */
package com.britevik.edgelightingcolor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BriteVik_PrivacyPolicyActivity extends Activity {

    WebView webviewPrivacy;
    PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.britevik_activity_privacy_policy1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


            ImageView imageViewBack=findViewById(R.id.imageViewBack);

        // On a 1080 by 1920 screen the back image is 90 by 90 pixels, on 720 by 1280 it is 60 by
        // 60, always with a 30-pixel left margin.
        RelativeLayout.LayoutParams param_text1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 90 / 1080, getResources().getDisplayMetrics().heightPixels * 90 / 1920);
        param_text1.addRule(RelativeLayout.CENTER_VERTICAL);
        param_text1.leftMargin = 30;
        imageViewBack.setLayoutParams(param_text1);

            imageViewBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
         mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquired with no timeout, so it stays held until onPause releases it.
        mWakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing a wake lock that is not held throws, hence the isHeld check.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
