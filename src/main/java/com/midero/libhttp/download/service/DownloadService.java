/*
 * An IntentService that downloads one URL per intent into a file and reports progress, success and
 * failure as local broadcasts. Callers go through startDownload, which packs url, file name,
 * broadcast action and optional directory into the intent. onHandleIntent copies these into
 * fields, which the progress listener and the subscriber later read to build each broadcast. Every
 * broadcast uses the caller's action string and carries a Download bean and the url. Progress 100
 * means success and -1 means failure.
 */
package com.midero.libhttp.download.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.midero.libhttp.download.DownloadClient;
import com.midero.libhttp.download.FileUtils;
import com.midero.libhttp.download.bean.Download;

import java.io.File;

import net.progress.ProgressListener;

import rx.Subscriber;

/**
 * 可以被调用，开启下载线程
 */

public class DownloadService extends IntentService {
    private static final String TAG="DownloadService";
    /**
     * Extra key under which every broadcast carries its Download bean.
     */
    public static final String EXTRA_DOWNLOAD_KEY = "EXTRA_DOWNLOAD";
    /**
     * Extra key for the url echoed in every broadcast, so a receiver can match a broadcast to its
     * download.
     */
    public static final String EXTRA_URL_KEY = "EXTRA_URL";


    /**
     * Private keys used only to pass arguments from startDownload to onHandleIntent.
     */
    private static final String ARG_ACTION_KEY = "ARG_ACTION";
    private static final String ARG_URL_KEY = "ARG_URL";
    private static final String ARG_FILENAME_KEY = "ARG_FILENAME";
    private static final String ARG_DOWNLOAD_DIR_KEY = "ARG_DOWNLOAD_DIR";

    /**
     * Per-intent state set in onHandleIntent; action is reused as the action of every broadcast
     * sent.
     */
    private String action;
    private String url;
    private String fileName;
    private String downloadDir;

    private File targetFile;
    /**
     * Last percentage broadcast. While it is 0 every event is sent; after that only a higher
     * percentage is sent, so at most one broadcast goes out per percent.
     */
    int lastProgress=0;
    /**
     * 开始下载服务
     **/
    public static void startDownload(Activity context, @NonNull String url, @NonNull String fileName, @NonNull String action, @Nullable String dir) {
        // dir may be null, and then the public Downloads directory is used. Receivers must
        // register for the same action string to get updates.
        Log.i(TAG, "startDownload: url == " + url + ", fileName == " + fileName + ", action == " + action + ", dir == " + dir);
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(ARG_ACTION_KEY, action);
        intent.putExtra(ARG_URL_KEY, url);
        intent.putExtra(ARG_FILENAME_KEY, fileName);
        intent.putExtra(ARG_DOWNLOAD_DIR_KEY, dir);
        context.startService(intent);
    }

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        action = intent.getStringExtra(ARG_ACTION_KEY);
        url = intent.getStringExtra(ARG_URL_KEY);
        fileName = intent.getStringExtra(ARG_FILENAME_KEY);
        downloadDir = intent.getStringExtra(ARG_DOWNLOAD_DIR_KEY);
        // Without a url or an action nothing can be fetched or reported, so such an intent is only
        // logged.
        if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(action)){
            startDownloading();
        }else{
            Log.e(TAG, "onHandleIntent: ===>>> URL = "+url+", ACTION = "+action);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    /**
     * 准备开始下载
     */
    private void startDownloading() {
        // Reset per download, because the service instance may handle another intent; otherwise a
        // new download would stay quiet until it passed the old percentage.
        lastProgress = 0;
        final ProgressListener progressListener = new ProgressListener() {
            @Override public void onProgress(long bytesRead, long contentLength, boolean done) {
                // Multiply before dividing so integer math keeps the percentage: 512 of 2048 bytes
                // gives 100*512/2048 = 25.
                int progress = (int) (100 * bytesRead / contentLength);
                if(lastProgress==0
                        ||progress>lastProgress){
                    lastProgress = progress;
                    Download download = new Download();
                    download.setTotalSize(contentLength);
                    download.setCurrentSize(bytesRead);
                    download.setProgress(progress);
                    sendProgress(download);
                }
            }
        };

        // 下载文件
        File dir;
        // A null or empty directory selects the shared public Downloads directory.
        if (TextUtils.isEmpty(downloadDir)) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        } else {
            dir = new File(downloadDir);
        }
        targetFile = new File(dir, fileName);
        // An existing file with the same name is removed first, so the download starts from an
        // empty file.
        if(targetFile.exists())targetFile.delete();
        String baseUrl = FileUtils.getBaseUrl(url);
        new DownloadClient(baseUrl, progressListener)
                .download(url, targetFile, new Subscriber() {
                    @Override public void onCompleted() {
                        reportSuccess();
                    }
                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                        reportError();
                        Log.e(TAG, "onError: "+e.getMessage());
                    }
                    @Override public void onNext(Object o) {
                    }
                });

    }

    /**
     * Progress -1 marks failure, a value receivers can tell apart from any real percentage from 0
     * to 100.
     */
    private void reportError() {
        Download download = new Download();
        download.setProgress(-1);
        download.setFilePath(targetFile.getAbsolutePath());
        sendBroadcastUpdate(download);
    }


    /**
     * Success is sent apart from the throttled listener, so the final 100 arrives even if the last
     * progress event was skipped.
     */
    private void reportSuccess() {
        Download download = new Download();
        download.setProgress(100);
        download.setFilePath(targetFile.getAbsolutePath());
        sendBroadcastUpdate(download);
    }

    /**
     * 发送广播告知进度
     **/
    private void sendProgress(Download download) {
        sendBroadcastUpdate(download);
    }

    /**
     * 发送广播
     **/
    private void sendBroadcastUpdate(Download download) {
        // The caller's action is the intent action, so only receivers registered for it with
        // LocalBroadcastManager get the update.
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DOWNLOAD_KEY, download);
        intent.putExtra(EXTRA_URL_KEY, url);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


}
