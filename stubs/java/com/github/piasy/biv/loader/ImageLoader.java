package com.github.piasy.biv.loader;

import android.net.Uri;
import android.widget.ImageView;

/** Stand-in for BigImageViewer's ImageLoader: loads an image into a view and reports it. */
public interface ImageLoader {

    void loadImage(Uri uri, ImageView target, Callback callback);

    interface Callback {
        void onStart();

        void onFinish();
    }
}
