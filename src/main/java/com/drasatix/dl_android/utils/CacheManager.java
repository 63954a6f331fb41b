/*
 * Measures and clears the app's cache storage. getTotalCacheSize adds up the internal cache
 * directory and, when external storage is mounted, the external cache directory and any extra
 * paths, summing file lengths recursively through getFolderSize. It then renders the total with
 * formatSize. clearCache deletes the two cache directories, plus a fixed folder under the external
 * storage root, through deleteRecursive, which removes the contents of each directory before the
 * directory itself.
 */
package com.drasatix.dl_android.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;

public class CacheManager {

    private static final String TAG = "CacheManager";

    /**
     * 获取全部缓存大小
     */
    public static String getTotalCacheSize(Context context, String... paths) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache and the extra paths are counted only while external storage is
        // mounted; otherwise the extra paths are ignored.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
            for (String path : paths) {
                cacheSize += getPathSize(path);
            }
        }
        return formatSize(cacheSize);
    }

    private static long getPathSize(String path) throws Exception {
        File file = new File(path);
        // A missing path is logged and counts as zero rather than failing.
        if (file.exists()) {
            Log.i(TAG, "path ==== " + path);
            return getFolderSize(file);
        } else {
            Log.i(TAG, "ExternalStorageFileIsNotExists ==== " + path);
            return 0;
        }
    }

    /**
     * 清除缓存
     */
    public static void clearCache(Context context) {
        deleteRecursive(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
            File downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + "/DouLiao/");
            deleteRecursive(downloadDir);
        }
    }

    /**
     * Depth-first delete: children go first because File.delete fails on a non-empty directory.
     * The first failing child stops the walk and returns false, leaving the rest in place. A plain
     * file skips the loop and is deleted directly, and a null argument returns false.
     */
    private static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    /**
     * 获取目录文件大小
     */
    public static long getFolderSize(File dir) throws Exception {
        // A null dir, or a null result from listFiles for a non-directory, throws inside the try
        // block. That exception, like any other, is printed, and the size summed so far is
        // returned.
        long size = 0;
        try {
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Units step by 1024, and anything under 1024 bytes prints as "0.00K". For example, 1536
        // bytes is 1.5 KB and shows as "1.50K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0.00K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString starts from the decimal form the double prints as,
            // before rounding half up to two places.
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }
}
