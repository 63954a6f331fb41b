/*
 * Draws a dark grey full ring as the track and a white arc over it, whose sweep is the progress
 * share of 360 degrees; it is redrawn whenever setProgress is called.
 */
package com.midero.libhttp.glideiv.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, 0 to 100.
 */
public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        // Inset by half the stroke so the line is not cut at the edges; the ring fits the shorter
        // side and sits at the top left.
        oval.set(inset, inset, side - inset, side - inset);
        paint.setColor(Color.DKGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.WHITE);
        // Starts at 12 o'clock (-90°); progress 25 sweeps 90° clockwise.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
    }
}
