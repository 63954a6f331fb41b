package com.midero.libhttp.download.bean;

import java.io.Serializable;

/**
 * One progress report of a download: progress 0..100, -1 on failure; the file path comes with
 * the final report.
 */
public class Download implements Serializable {

    private int progress;
    private long currentSize;
    private long totalSize;
    private String filePath;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
