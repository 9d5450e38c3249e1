/*
 * Circular progress indicator that first draws a full ring in circleColor, then optional centred
 * text, then the progress from angle 0, either as an arc along the ring or as a filled wedge.
 * Colours, sizes, max, text visibility and style are read once from styled attributes in the
 * constructor. setProgress rejects negative values, clamps to max and posts a redraw; other
 * setters only store the value, which shows on the next draw.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalrovel.bailingniao.R;

public class RoundProgressBar extends View {
    private Paint paint;
    private int circleColor;
    private int progressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean textVisible;
    private String text;
    /**
     * STYLE_STROKE draws the progress as an arc and may show text; STYLE_FILL draws a wedge
     * without text; any other value draws only the ring.
     */
    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        // Attributes are read by index into R.styleable.RoundProgressBar, so these
        // indices must follow that array's order. Unset textSize and roundWidth default to 15 and
        // 5 raw pixels.
        circleColor = mTypedArray.getColor(0, 0xFFFF0000);
        progressColor = mTypedArray.getColor(1, 0xFF00FF00);
        textColor = mTypedArray.getColor(3, 0xFF00FF00);
        textSize = mTypedArray.getDimension(4, 15);
        roundWidth = mTypedArray.getDimension(2, 5);
        max = mTypedArray.getInteger(5, 100);
        textVisible = mTypedArray.getBoolean(6, true);
        // Defaults to 0, which is STYLE_STROKE.
        style = mTypedArray.getInt(7, 0);
        // The TypedArray is returned to the pool here and must not be read afterwards.
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width is used for both centre coordinates, so the circle fits only when the
        // view is at least as tall as it is wide.
        int centre = getWidth() / 2;
        // Inset by half the stroke so the stroke stays inside the view; example: width 200 and
        // roundWidth 10 give centre 100 and radius 95, so the outer edge reaches 100.
        int radius = (int) (centre - roundWidth / 2);
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);
        Log.e("log", centre + "");
        // A stroke width of 0 draws text with a hairline stroke.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Float division avoids truncating before scaling; example: progress 30 of max 120 gives
        // 25. The result is used only to hide the text at 0 percent.
        int percent = (int) (((float) progress / (float) max) * 100);
        float textWidth = text != null ? paint.measureText(text) : 0;
        if (textVisible && percent != 0 && style == STYLE_STROKE) {
            if (text != null) {
                // Horizontally centred by measured width; the baseline at centre + textSize/2
                // roughly centres the text vertically.
                canvas.drawText(text,
                        centre - textWidth / 2,
                        centre + textSize / 2, paint);
            }
        }
        paint.setStrokeWidth(roundWidth);
        paint.setColor(progressColor);
        RectF oval = new RectF(centre - radius, centre
                - radius, centre + radius, centre + radius);
        switch (style) {
            case STYLE_FILL:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    // Integer sweep in degrees, clockwise from the 3 o'clock position; progress 30
                    // of max 120 gives 90. useCenter true closes the arc into a wedge.
                    canvas.drawArc(oval, 0, 360 * progress / max, true, paint);
                }
                break;
            case STYLE_STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // A max of 0 gives an empty arc instead of dividing by zero.
                canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint);
                break;
            }
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Does not clamp the current progress or redraw; a progress above the new max stays until the
     * next setProgress.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negative values throw; values above max are clamped, so with max 100 a call with 150 stores
     * 100 and redraws.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getCricleColor() {
        return circleColor;
    }

    /**
     * Colour and size setters only store the value; the view redraws with it on its next
     * invalidation.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return progressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.progressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
