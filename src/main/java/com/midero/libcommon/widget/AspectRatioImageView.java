/*
 * Keeps the width that ImageView measures and replaces the height with that width divided by the
 * ratio given to setAspectRatio. Until a positive ratio is set, the normal measurement stands.
 */
package com.midero.libcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width: height = width / aspect ratio (width / height).
 */
public class AspectRatioImageView extends ImageView {

    private float aspectRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            // The cast truncates: width 300 at ratio 1.5 gives height 200, and at ratio 1.6 gives
            // 187.
            setMeasuredDimension(width, (int) (width / aspectRatio));
        }
    }
}
