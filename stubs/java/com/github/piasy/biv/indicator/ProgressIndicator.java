package com.github.piasy.biv.indicator;

import android.view.View;

import com.github.piasy.biv.view.BigImageView;

/** Stand-in for BigImageViewer's ProgressIndicator: the view shown while an image loads. */
public interface ProgressIndicator {

    View getView(BigImageView parent);

    void onStart();

    void onFinish();
}
