/*
 * When circle is on, clips the canvas to a circle before ImageView draws its image, so the image
 * shows only inside that circle.
 */
package com.midero.libhttp.glideiv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can clip its image to a circle.
 */
public class ShapeImageView extends ImageView {

    private final Path clipPath = new Path();
    private boolean circle;

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circle) {
            clipPath.reset();
            // The circle is centred, with a radius of half the shorter side: a 200 × 100 view
            // gives radius 50 at (100, 50).
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
