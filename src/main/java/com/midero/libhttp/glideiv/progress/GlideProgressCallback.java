package com.midero.libhttp.glideiv.progress;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Bytes read of an image URL; isDone comes once the load ends, with the exception if it failed.
 */
public interface GlideProgressCallback {
    void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception);
}
