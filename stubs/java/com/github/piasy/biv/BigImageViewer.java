package com.github.piasy.biv;

import com.github.piasy.biv.loader.ImageLoader;

/** Stand-in for BigImageViewer's entry point: holds the loader every BigImageView uses. */
public final class BigImageViewer {

    private static ImageLoader imageLoader;

    public static void initialize(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader imageLoader() {
        return imageLoader;
    }
}
