/*
 * Holds one local image file queued for upload, with its pixel size and upload state. The
 * constructor reads only the image's bounds from disk. A caller later records the uploaded URL and
 * moves the two status flags. Marking an upload as started also clears any earlier failure.
 */
package com.drasatix.dl_android.model;

import android.graphics.BitmapFactory;

public class FileUploadBean {
    private static final String TAG = FileUploadBean.class.getSimpleName();

    /**
     * Stored exactly as passed in; the getter turns null into an empty string.
     */
    private String fileLocalPath;
    private String fileUploadUrl;
    private int width;
    private int height;

    private boolean isFileUploading;
    private boolean isFileUploadFailed;

    /**
     * @param path 本地图片文件路径
     */
    public FileUploadBean(String path) {
        this.fileLocalPath = path;
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight; if the file cannot be decoded, both stay -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        width = options.outWidth;
        height = options.outHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFileLocalPath() {
        // Returns "" rather than null, so callers can use the path without a null check.
        return fileLocalPath == null ? "" : fileLocalPath;
    }

    public String getFileUploadUrl() {
        // Stays "" until setFileUploadUrl stores a non-null value.
        return fileUploadUrl == null ? "" : fileUploadUrl;
    }

    public void setFileUploadUrl(String fileUploadUrl) {
        this.fileUploadUrl = fileUploadUrl;
    }
    public boolean isFileUploading() {
        return isFileUploading;
    }
    public void setFileUploading(boolean fileUploading) {
        isFileUploading = fileUploading;
        // Only a true value clears the failure flag, so a retry does not report a failure it has
        // not had; false leaves that flag as it was.
        if (isFileUploading)
            isFileUploadFailed = false;
    }

    public boolean isFileUploadFailed() {
        return isFileUploadFailed;
    }
    /**
     * Leaves isFileUploading unchanged, so a caller marking a failure must clear the uploading
     * flag itself.
     */
    public void setFileUploadFailed(boolean fileUploadFailed) {
        isFileUploadFailed = fileUploadFailed;
    }

    @Override
    public String toString() {
        return "FileUploadBean{" +
                "fileLocalPath='" + fileLocalPath + '\'' +
                ", fileUploadUrl='" + fileUploadUrl + '\'' +
                ", isFileUploading=" + isFileUploading +
                ", isFileUploadFailed=" + isFileUploadFailed +
                '}';
    }
}
