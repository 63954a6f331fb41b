package com.drasatix.dl_android.widgets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.view.BigImageView;

/**
 * Shows a horizontal bar half the screen wide while a BigImageView loads.
 */
public class ProgressBarIndicator implements ProgressIndicator {

    private ProgressBar progressBar;

    @Override
    public View getView(BigImageView parent) {
        // The bar sits in a box, so it keeps its width when the box is added with wrap_content.
        FrameLayout box = new FrameLayout(parent.getContext());
        progressBar = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new FrameLayout.LayoutParams(parent.getResources().getDisplayMetrics().widthPixels / 2, FrameLayout.LayoutParams.WRAP_CONTENT));
        return box;
    }

    @Override
    public void onStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(View.GONE);
    }
}
