package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for PictureSelector 2.x PictureFileUtils.
 */
public class PictureFileUtils {
    /** Deletes the files (not the folders) directly in the app's cache folder. */
    public static void deleteCacheDirFile(Context mContext) {
        File[] files = mContext.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
