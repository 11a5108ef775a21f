/*
 * Draws a glowing border around the screen, driven by a ValueAnimator the caller passes in.
 * loadSettings reads colour, alpha, speed, radius, lighting type and thickness from preferences:
 * the music values when playMusic or testMusic is set, else the edge values, using a contact
 * colour when isCommingContact is set. It then sets the animator's duration and repeat count
 * through updateAnimation and starts it. Each frame, onAnimationUpdate either builds a sliding
 * LinearGradient (type 1) or gives the background drawable a stroke whose colour shifts, then
 * invalidates, and onDraw strokes a rounded rectangle plus rings spreading outward. The
 * constructor resets the flags and loads once, so the flag setters only take effect on a later
 * loadSettings call.
 */
package com.britevik.EdgeLightingEffect;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.britevik.Utils.BriteVik_AppPrefrences;
import com.britevik.Utils.BriteVik_ScreenDisplay;
import com.britevik.edgelightingcolor.R;

public class BriteVik_EdgeLightingView extends View implements ValueAnimator.AnimatorUpdateListener {
    private static final String TAG = "EdgeLightingView";
    /**
     * Loaded from a resource and used only for lighting types other than 1; its stroke is changed
     * on every frame.
     */
    private final GradientDrawable borderDrawable;
    int orientation;
    LinearGradient gradient;
    private float radius;
    ValueAnimator animator;
    /**
     * gradientColors is rebuilt each type-1 frame; defaultColors is the fallback when ColorUtils
     * rejects an alpha value.
     */
    private int[] gradientColors, defaultColors;
    private int currentStrokeWidth;
    private Context context;
    private AnimatorListenerAdapter listener;
    private int lightingColor;
    private int lightingColor2;
    /**
     * Four stops that match the four colours built by the two gradient builders.
     */
    private float[] gradientPositions;
    float strokeWidth;
    private int alphaColor;
    private int lightingType;
    private int speed;
    private int time;
    boolean mixedColor;
    SharedPreferences preferences;
    BriteVik_AppPrefrences appPrefrences;
    Paint paint;
    private boolean playMusic, testMusic;
    /**
     * The initializer's true is overwritten with false in the constructor, so the contact colour
     * is used only after setIsCommingContact(true) followed by another loadSettings.
     */
    private boolean isComming,isCommingContact=true;
    DisplayMetrics displayMetrics;
    Handler handler;

    public void setIsCommingContact(boolean isCommingContact) {
        this.isCommingContact = isCommingContact;
    }

    public void setIsComming(boolean isComming) {
        this.isComming = isComming;
    }

    public void setPlayMusic(boolean playMusic) {
        this.playMusic = playMusic;
    }

    public void setTestMusic(boolean testMusic) {
        this.testMusic = testMusic;
    }

    /**
     * The new alpha shows on the next animation frame, because the gradient colours and the border
     * stroke are rebuilt there.
     */
    public void setAlphaColor(int alpha) {
        this.alphaColor = alpha;
        invalidate();
    }

    /**
     * Speed sets both the cycle length and the repeat count, so both are recomputed here.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
        updateAnimation();
    }

    public void setTime(int time) {
        this.time = time;
        updateAnimation();
    }

    public void setMixedColor(boolean mixedColor) {
        this.mixedColor = mixedColor;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setLightingColor(int lightingColor) {
        this.lightingColor = lightingColor;
        invalidate();
    }

    /**
     * The stops run lightingColor at stops 0 and 0.4, lightingColor2 at a fixed alpha of 160 at
     * 0.8, and lightingColor again at 1, which gives a second-colour band near the end of each
     * tile. ColorUtils throws for an alpha outside 0 to 255, and then the defaults are used.
     */
    private int[] buildGradientColors(int alpha) {
        try {

            return new int[]{
                    ColorUtils.setAlphaComponent(lightingColor, alpha),
                    ColorUtils.setAlphaComponent(lightingColor, alpha),
                    ColorUtils.setAlphaComponent(lightingColor2, 160),
                    ColorUtils.setAlphaComponent(lightingColor, alpha)
            };
        } catch (IllegalArgumentException ex) {
            return defaultColors;
        }
    }
    /**
     * The same stops as buildGradientColors, but black at alpha 130 takes the place of the second
     * colour, giving a dark band instead.
     */
    private int[] buildDarkGradientColors(int alpha) {
        try {

            return new int[]{
                    ColorUtils.setAlphaComponent(lightingColor, alpha),
                    ColorUtils.setAlphaComponent(lightingColor, alpha),
                    ColorUtils.setAlphaComponent( Color.BLACK, 130),
                    ColorUtils.setAlphaComponent(lightingColor, alpha)
            };
        } catch (IllegalArgumentException ex) {
            return defaultColors;
        }
    }


    public BriteVik_EdgeLightingView(Context context, AnimatorListenerAdapter listener, ValueAnimator animator, boolean loadAnimation) {
        this(context, null, listener, animator, loadAnimation);
    }

    public BriteVik_EdgeLightingView(Context context, AttributeSet attrs, AnimatorListenerAdapter listener, ValueAnimator animator, boolean loadAnimation) {
        super(context, attrs);

        this.context = context;
        appPrefrences = new BriteVik_AppPrefrences(context);

        defaultColors = new int[]{Color.YELLOW, Color.GREEN, Color.BLUE, Color.WHITE};
        gradientPositions = new float[]{0, 0.4f, 0.8f, 1f};
        playMusic = false;
        testMusic = false;
        isComming = false;
        isCommingContact = false;
        this.animator = animator;
        this.listener = listener;
        paint = new Paint();
        orientation=0;
        handler= new Handler();
        borderDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.background_border);

        // onDraw sizes its rectangles from the measured size, so it is seeded with the screen size
        // here.
        int[] screenSize = BriteVik_ScreenDisplay.getScreenSize(getContext());
        displayMetrics = this.getResources().getDisplayMetrics();
        orientation=this.getResources().getConfiguration().orientation;
        setMeasuredDimension(screenSize[0], screenSize[1]);
        // The animator is shared with the caller, so onDetachedFromWindow takes the listeners
        // added here off it again.
        this.animator.addUpdateListener(this);
        this.animator.addListener(this.listener);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // Runs last, after the listeners are attached, so the animator's first frames reach this
        // view.
        loadSettings(loadAnimation);
    }

    /**
     * Static and therefore shared by every instance; it is reallocated on each mixed-colour frame.
     */
    private static float[] hsvValues;

    public final void loadSettings(boolean loadAnimation) {
        setVisibility(View.VISIBLE);
        if ((testMusic || playMusic)) {

            lightingColor = BriteVik_AppPrefrences.key_current_music_color(context);
            lightingColor2 = BriteVik_AppPrefrences.key_current_music_color_2(context);
            alphaColor = appPrefrences.key_current_music_opacity();
            speed = appPrefrences.key_current_music_speed();
            mixedColor = appPrefrences.key_edge_mix_color_default();
            radius = appPrefrences.key_current_music_round_radius();
            lightingType = appPrefrences.key_current_music_type();
            // Only type 1 uses the stored thickness for onDraw's stroke width. Other types use 1
            // here and take the border thickness from currentStrokeWidth in onAnimationUpdate.
            strokeWidth = lightingType == 1 ? appPrefrences.key_current_music_thick() : 1;

        } else {
            if(isCommingContact){
                lightingColor =  appPrefrences.preferences.getInt("key_current_edge_contact_color",Color.BLUE);
            }else {
                lightingColor =  appPrefrences.key_edge_color1();
            }
            lightingColor2 = appPrefrences.key_edge_color2();

            alphaColor = appPrefrences.key_current_edge_alpha_color();
            speed = BriteVik_AppPrefrences.key_current_edge_speed(context);
            time = appPrefrences.key_current_edge_duration();

            mixedColor = appPrefrences.key_edge_mix_color();
            radius = appPrefrences.key_edge_radius_round();
            lightingType = appPrefrences.key_current_edge_lighting_type();
            strokeWidth = lightingType == 1 ? appPrefrences.key_current_edge_thick() : 1;
        }
        // The stored radius is scaled up, for example 5 becomes a 30-pixel corner radius.
        radius = radius * 6f;


        // loadAnimation forces a 6000 ms total, and setTime applies it through updateAnimation.
        // The music branch never sets time, so without loadAnimation it keeps its previous value,
        // starting at 0, which gives a repeat count of 1 unless music is playing or being tested.
        if (loadAnimation) {
            this.setTime(6000);
        } else {
            updateAnimation();
        }
        animator.start();
    }

    private void updateAnimation() {
        Log.i("onDraw", "onDraw: qqbb" + time);
        // The cycle length is the distance of speed from 2000 for type 1, or from 1000 otherwise.
        // For example, type 1 with speed 1500 gives 500 ms per cycle, and with a 6000 ms total
        // that is 12 repeats after the first run.
        int deviation = Math.abs(lightingType == 1 ? 2000 - speed : 1000 - speed);
        Log.i("onDraw", "onDraw: absss" + deviation);
        // With a zero speed, cycle length or stroke width, the animator keeps whatever duration
        // and repeat count it already had.
        if (speed != 0 && deviation != 0 && strokeWidth != 0) {
            // Integer division. A total shorter than one cycle gives 0, which is raised to 1.
            int cycles = time / deviation;
            int repeats = cycles > 0 ? cycles : 1;
            animator.setDuration(deviation);

            // Repeat forever while music plays or a call comes in, five times for a test, else as often as the duration allows
            int repeatCount = (playMusic || isComming) ? ValueAnimator.INFINITE : testMusic ? 5 : repeats;
            animator.setRepeatCount(repeatCount);
            Log.i("onDraw", "onDraw: bb" + repeatCount);
            this.invalidate();
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (lightingType == 1) {
            float width = this.getWidth();
            float height = this.getHeight();
            // The animated value must be a Float. It is truncated to three decimals, so 0.12345
            // becomes 0.123.
            float v = (float) ((int) (((float) animation.getAnimatedValue()) * 1000f)) / 1000;
            // Both offsets grow with the animated value, so the gradient shifts diagonally, and
            // REPEAT tiling makes the bands appear to travel along the border.
            float dx = width * v;
            float dy = height * v;
            if (mixedColor) {
                gradientColors = buildGradientColors(alphaColor);
            } else {
                Log.i("onDraw", "onDraw: onAnimationUpdate  " + alphaColor);
                gradientColors = buildDarkGradientColors(alphaColor);
            }
            gradient = new LinearGradient(dx, dy, width + dx, height + dy, gradientColors, gradientPositions, Shader.TileMode.REPEAT);
        } else {

            int currentLightingColor;

            // The border thickness comes from the music setting while music plays or is tested,
            // and from the edge setting otherwise.
            if (playMusic) {
                currentStrokeWidth = appPrefrences.key_current_music_thick();

            } else {
                if ((testMusic)) {
                    currentStrokeWidth = appPrefrences.key_current_music_thick();
                } else {
                    currentStrokeWidth = appPrefrences.key_current_edge_thick();
                }
            }


            // The hue sweeps from 0 to 300 degrees at full saturation and brightness, so a
            // fraction of 0.5 gives hue 150.
            if (mixedColor) {
                hsvValues = new float[3];
                hsvValues[0] = animation.getAnimatedFraction() * 300;
                hsvValues[1] = 1.0f;
                hsvValues[2] = 1.0f;
                currentLightingColor = Color.HSVToColor(hsvValues);
            } else {
                // Blends linearly from lightingColor to the accent colour. At a ratio of 0.25, a
                // red of 200 blending toward an accent red of 0 gives 150.
                int accentColor = ContextCompat.getColor(context, R.color.colorAccent);
                float ratio = animation.getAnimatedFraction();
                int r = (int) (Color.red(lightingColor) * (1 - ratio) + Color.red(accentColor) * ratio);
                int g = (int) (Color.green(lightingColor) * (1 - ratio) + Color.green(accentColor) * ratio);
                int b = (int) (Color.blue(lightingColor) * (1 - ratio) + Color.blue(accentColor) * ratio);
                currentLightingColor = Color.rgb(r, g, b);
            }

            // If the alpha is out of range, withAlpha keeps the colour's own alpha instead of
            // throwing.
            borderDrawable.setStroke(currentStrokeWidth, withAlpha(currentLightingColor, alphaColor));
            borderDrawable.setShape(GradientDrawable.RECTANGLE);
            this.setBackground(borderDrawable);

        }
        // Triggers onDraw, which for type 1 draws the gradient just built.
        this.invalidate();
    }

    private static int withAlpha(int color, int alpha) {
        try {
            return ColorUtils.setAlphaComponent(color, alpha);
        } catch (IllegalArgumentException e) {
            return color;
        }
    }


    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (animator != null) {
            // Cancelling stops further update callbacks into a detached view, and since the
            // animator is shared, this view's listeners are then taken off it.
            animator.cancel();
            animator.removeUpdateListener(this);
            animator.removeListener(listener);
            // cancel() on a running animator still calls onAnimationCancel and onAnimationEnd on
            // the caller's listener before that listener is removed.
            setVisibility(View.GONE);

        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("onDraw", "onDraw: edge");


        // Type 1 draws the outer rectangle with a 1.5 times wider gradient stroke, and the paint
        // is reset afterwards so the rings are plain. For other types the paint keeps its black
        // colour and its current width, while the coloured border comes from the background
        // drawable.
        if (lightingType == 1) {
            paint.setStrokeWidth(strokeWidth * 1.5f);
            paint.setShader(gradient);
        }
        RectF outerRect = new RectF();
        outerRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(outerRect, radius, radius, paint);

        if (lightingType == 1) {
            paint.setStrokeWidth(strokeWidth);
            paint.setShader(null);
        }

        // Ring k spreads k half-strokes past every edge, up to radius divided by 1.5 rings. For
        // example, a radius of 30 gives rings 1 to 19, and with a stroke of 10 the last ring sits
        // 95 pixels outside the view. A radius below 3 draws no rings at all.
        float halfStroke = (strokeWidth / 2f);
        int ring = 1;
        int ringLimit = (int) (radius / 1.5f);

        while (ring < ringLimit) {
            RectF rectf = new RectF();
            rectf.set(-halfStroke * ring, -halfStroke * ring, getMeasuredWidth() + (halfStroke * ring), getMeasuredHeight() + (halfStroke * ring));
            canvas.drawRoundRect(rectf, radius, radius, paint);
            ring += 1;
        }

    }


}
