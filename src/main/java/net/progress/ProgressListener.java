package net.progress;

/**
 * Hears how much of a response body has been read; done is true once it is read to the end.
 */
public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
