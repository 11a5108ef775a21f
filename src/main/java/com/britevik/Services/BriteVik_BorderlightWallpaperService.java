/*
 * The app's live wallpaper: a rounded ring of light along the screen's edges, its four colours
 * turning around it, over black or over the picture that BriteVik_ImageUtils saved as bg.png. Every
 * value comes from what BriteVik_MainSettingsActivity saves in the preferences file named after
 * the package, with that screen's own defaults.
 */
package com.britevik.Services;

import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.britevik.extra.BriteVik_DefaultColors;

import java.io.File;

/**
 * Each onCreateEngine call builds a separate BorderlightEngine. A preview and the wallpaper in use
 * therefore turn their own angle and hold their own decoded background.
 */
public class BriteVik_BorderlightWallpaperService extends WallpaperService {

    /**
     * Delay in milliseconds before the next frame is posted. The time spent drawing comes on top
     * of it, so frames arrive at most about 25 times a second.
     */
    private static final int FRAME_MILLIS = 40;

    /**
     * Opens the system's live-wallpaper chooser with this wallpaper picked.
     */
    public void setToWallPaper(Context context) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, BriteVik_BorderlightWallpaperService.class));
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        // A new engine each time, so no frame state is shared between engines.
        return new BorderlightEngine();
    }

    public class BorderlightEngine extends Engine {
        /**
         * The frame loop runs on this handler: drawFrame posts drawRunner, and drawRunner calls
         * drawFrame again.
         */
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix matrix = new Matrix();
        /**
         * Decides whether drawFrame schedules another frame; once false, the loop ends after the
         * current frame.
         */
        private boolean visible;
        /**
         * Turn of the colours around the ring, in degrees; each frame adds to it.
         */
        private float angle;
        /**
         * Decoded picture kept between frames so bg.png is not decoded again on every frame.
         */
        private Bitmap background;

        @Override
        public void onVisibilityChanged(boolean visible) {
            // A shown wallpaper draws at once, which also starts the loop; a hidden one drops its
            // pending frame, so nothing is drawn off screen.
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Cleared before the callbacks are removed, so a frame already running does not post
            // another onto a dead surface.
            visible = false;
            handler.removeCallbacks(drawRunner);
            super.onSurfaceDestroyed(holder);
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas can return null when the surface is not ready; that frame is skipped, but
            // the loop still goes on while visible.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    draw(canvas);
                } finally {
                    // Posting in finally keeps the surface from staying locked if draw throws.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Removing first keeps at most one frame pending, even when onVisibilityChanged calls
            // drawFrame while one is already queued.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, FRAME_MILLIS);
            }
        }

        /**
         * Draws one frame: the background, then the ring, its stroke inside the screen.
         */
        public void draw(Canvas canvas) {
            // Preferences are read again on every frame, so a changed setting shows on the next
            // frame.
            String key = getPackageName();
            SharedPreferences preferences = getSharedPreferences(key, MODE_PRIVATE);
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            if (preferences.getBoolean(key + ".enableimage", false)) {
                // The picture is decoded again only when none is held or the new-image flag is
                // set, and the flag is then cleared. If bg.png cannot be decoded, background stays
                // null, black is drawn, and the decode is tried again on the next frame.
                if (background == null || preferences.getBoolean(key + ".hasnewimage", false)) {
                    background = BitmapFactory.decodeFile(new File(getFilesDir(), "bg.png").getPath());
                    preferences.edit().putBoolean(key + ".hasnewimage", false).apply();
                }
            } else {
                // Turning the image off lets go of the bitmap, so turning it on again decodes the
                // file afresh.
                background = null;
            }
            if (background != null) {
                // A null source rectangle stretches the whole bitmap to the screen, which can
                // change its aspect ratio.
                canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
            } else {
                canvas.drawColor(Color.BLACK);
            }

            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // The lock screen has its own border size, defaulting to 20 rather than 10.
            boolean locked = keyguardManager != null && keyguardManager.isKeyguardLocked();
            float stroke = locked ? preferences.getInt(key + ".bordersizelockscreen", 20)
                    : preferences.getInt(key + ".bordersize", 10);
            float top = preferences.getInt(key + ".radiustop", 70);
            float bottom = preferences.getInt(key + ".radiusbottom", 70);
            // The first colour is repeated at the end so the sweep closes without a seam. With
            // null positions the five colours sit evenly at 0, 90, 180, 270 and 360 degrees.
            int[] colors = {
                    preferences.getInt(key + ".color.1", BriteVik_DefaultColors.DEFAULT_COLOR_1),
                    preferences.getInt(key + ".color.2", BriteVik_DefaultColors.DEFAULT_COLOR_2),
                    preferences.getInt(key + ".color.3", BriteVik_DefaultColors.DEFAULT_COLOR_3),
                    preferences.getInt(key + ".color.4", BriteVik_DefaultColors.DEFAULT_COLOR_4),
                    preferences.getInt(key + ".color.1", BriteVik_DefaultColors.DEFAULT_COLOR_1)};
            // The default speed of 10 adds 2 degrees a frame, so one full turn takes 180 frames,
            // about 7.2 s at 40 ms. The modulo keeps a non-negative angle below 360.
            angle = (angle + preferences.getInt(key + ".cyclespeed", 10) / 5f) % 360;

            SweepGradient gradient = new SweepGradient(width / 2f, height / 2f, colors, null);
            // The rotation uses the same centre as the gradient, so the colours travel around the
            // ring instead of shifting sideways.
            matrix.setRotate(angle, width / 2f, height / 2f);
            gradient.setLocalMatrix(matrix);
            paint.setShader(gradient);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);

            Path ring = new Path();
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // stroke on screen. For example, a stroke of 10 on 1080x2340 gives the rectangle
            // 5,5,1075,2335. The first four radii are the x and y of the top corners, the last
            // four those of the bottom corners.
            ring.addRoundRect(new RectF(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2),
                    new float[]{top, top, top, top, bottom, bottom, bottom, bottom}, Path.Direction.CW);
            canvas.drawPath(ring, paint);
        }
    }
}
