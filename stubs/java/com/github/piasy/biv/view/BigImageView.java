package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.loader.ImageLoader;

/**
 * Stand-in for BigImageViewer's BigImageView: shows the image fitted in an ImageView through the
 * initialized loader, with the progress indicator's view shown while it loads.
 */
public class BigImageView extends FrameLayout implements ImageLoader.Callback {

    private final ImageView imageView;
    private ProgressIndicator progressIndicator;
    private View indicatorView;

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // A plain fitted ImageView, so there is no pinch zoom or tiled decoding; the library shows
        // the image in a SubsamplingScaleImageView.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setProgressIndicator(ProgressIndicator progressIndicator) {
        this.progressIndicator = progressIndicator;
    }

    public void showImage(Uri uri) {
        BigImageViewer.imageLoader().loadImage(uri, imageView, this);
    }

    @Override
    public void onStart() {
        if (progressIndicator == null) return;
        indicatorView = progressIndicator.getView(this);
        if (indicatorView != null && indicatorView.getParent() == null)
            addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressIndicator.onStart();
    }

    @Override
    public void onFinish() {
        if (progressIndicator == null) return;
        progressIndicator.onFinish();
        if (indicatorView != null) removeView(indicatorView);
    }
}
