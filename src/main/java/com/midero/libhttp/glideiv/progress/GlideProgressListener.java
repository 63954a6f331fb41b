package com.midero.libhttp.glideiv.progress;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Percent loaded of one image; isComplete comes once the load ends, with the exception if it failed.
 */
public interface GlideProgressListener {
    void onProgress(int progress, boolean isComplete, GlideException e);
}
