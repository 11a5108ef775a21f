/*
 * Draws its child views as a normal FrameLayout, then lays a solid frame of the chosen color over
 * them. The frame has a rounded-rectangle hole cut out, so the color shows only in the corners
 * outside the curve. The setters only store values, and they take effect on the next draw pass.
 * The whole overlay is drawn through a layer whose alpha is the opacity field.
 */
package com.britevik.edgelightingcolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class BriteVik_RoundedCornerLayout extends FrameLayout {
    /**
     * Holds the mask made by the latest draw; a new bitmap replaces it on every pass.
     */
    private Bitmap maskBitmap;
    private Paint paint;
    /**
     * Alpha from 0 to 255 handed to saveLayerAlpha: 255 draws the frame fully opaque and 0 hides
     * it.
     */
    private int opacity;
    /**
     * Multiplied by 6 when drawing, so a radius of 10 gives 60-pixel rounded corners.
     */
    private float cornerRadius;
    private String className= BriteVik_RoundedCornerLayout.class.getName();
    private int color;

    /**
     * This constructor skips initPaint, so paint stays null and the will-not-draw flag keeps its
     * default.
     */
    public BriteVik_RoundedCornerLayout(Context context) {
        super(context);
    }

    @SuppressLint("ResourceType")
    public BriteVik_RoundedCornerLayout(Context context, float radius, int color, int opacity) {
        super(context,null);
        this.cornerRadius=radius;
        this.color=color;
        this.opacity=opacity;
        initPaint();
    }

    public BriteVik_RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BriteVik_RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
    public void setOpacity( int opacity){
        this.opacity=opacity;
    }
    public void setColor(int color){
        this.color=color;
    }

    public void setCornerRadius(float radius){
        this.cornerRadius=radius;
    }

    private void initPaint() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FrameLayout sets the will-not-draw flag by default; clearing it lets the framework run
        // this view's own drawing.
        this.setWillNotDraw(false);
    }



    @Override
    @SuppressLint("WrongConstant")
    public void draw(Canvas canvas) {
        Log.i("draw", "draw: ");
        // Children are drawn first so that the mask drawn below lands on top of them.
        super.draw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap );


        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        maskPaint.setColor(color);
        // Fills the whole mask with the color before the hole is cut.
        maskCanvas.drawRect(0, 0, width, height, maskPaint);
        // CLEAR mode makes every pixel under the next shape fully transparent, which turns the
        // rounded rectangle into a hole.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        RectF rectF = new RectF(0f, 0f, width, height);
        maskCanvas.drawRoundRect(rectF, cornerRadius*6, cornerRadius*6, maskPaint);
        this.maskBitmap = maskBitmap;
        // The mask goes into a layer that is blended at the opacity alpha when it is restored.
        canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), opacity , Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.paint);
        canvas.restore();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
