/*
 * Runs the same X5 init from an IntentService: onHandleIntent calls initX5Environment on the
 * worker thread, which resets the static retryCount and asks QbSdk to init with initCallback.
 * Unlike the job version it skips preInit and never stops itself from the callback.
 */
package com.drasatix.dl_android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public class X5InitService extends IntentService {
    public static final String logTag = "X5InitService";
    private static int retryCount = 0;

    public X5InitService() {
        super("X5InitService");
    }

    /**
     * The name argument is ignored; both constructors give the worker thread the same name.
     */
    public X5InitService(String name) {
        super("X5InitService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        initX5Environment();
    }


    public void initX5Environment() {
        retryCount = 0;
        QbSdk.setDownloadWithoutWifi(true);//允许非wifi下载
        final boolean isTbsCoreInit = QbSdk.isTbsCoreInited();
        Log.i(logTag, "X5 mRetryTime == " + retryCount + ", isTbsCoreInit ====== " + isTbsCoreInit);
        QbSdk.initX5Environment(getApplicationContext(), initCallback); //x5内核初始化接口
    }

    /**
     * Kept as an instance field so the retry Runnable can hand the same callback back to QbSdk.
     */
    QbSdk.PreInitCallback initCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean isX5WebViewLoadOk) {
            Log.i(logTag, "X5 mRetryTime == " + retryCount + ",  onViewInitFinished is ======  " + isX5WebViewLoadOk);
            // Retries every 500 ms while loading fails and retryCount is below 10; success or a
            // count of 10 just stops posting.
            if (!isX5WebViewLoadOk && retryCount < 10) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        QbSdk.initX5Environment(getApplicationContext(), initCallback); //x5内核初始化接口
                        retryCount++;
                    }
                }, 500);

            }

        }

        @Override
        public void onCoreInitFinished() {
            Log.i(logTag, "onCoreInitFinished: =====>>>>>");
        }
    };
}
