/*
 * Runs X5 setup as a scheduled job on Lollipop and later: onStartJob calls initX5Environment and
 * keeps the job open, and the shared initCallback either ends the job or posts a retry 500 ms
 * later. Each start resets the static retryCount, pre-inits only if QbSdk reports the core not yet
 * inited, then asks QbSdk to init with the callback. onStopJob drops the callback so the next
 * start builds a fresh one.
 */
package com.drasatix.dl_android.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

@RequiresApi(api = VERSION_CODES.LOLLIPOP)
public class X5InitJobService extends JobService {
    private static final String logTag = "X5InitJobService";
    private static int retryCount = 0;

    private QbSdk.PreInitCallback initCallback;


    @Override
    public boolean onStartJob(final JobParameters params) {
        initX5Environment(params);
        // True tells the system the work goes on after return; the job is released only when the
        // callback calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (initCallback != null) {
            initCallback = null;
        }
        // False asks the system not to reschedule the stopped job.
        return false;
    }


    public void initX5Environment(final JobParameters params) {

        retryCount = 0;
        QbSdk.setDownloadWithoutWifi(true);//允许非wifi下载


        //x5内核初始化接口
        if (initCallback == null) {
            // Built once and reused; it captures the params of the call that created it, and those
            // are what jobFinished reports.
            initCallback = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5WebViewLoadOk) {
                    Log.i(logTag, "JobService >>> X5 mRetryTime == " + retryCount + ",  onViewInitFinished is ======  " + isX5WebViewLoadOk);
                    // Stops on success or once retryCount passes 10; false in jobFinished means no
                    // reschedule.
                    if (isX5WebViewLoadOk || retryCount > 10) {
                        X5InitJobService.this.jobFinished(params, false);
                        X5InitJobService.this.stopSelf();
                    } else {
                        // new Handler() binds to the Looper of the thread running this callback,
                        // so the retry runs on that thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                QbSdk.initX5Environment(X5InitJobService.this.getApplicationContext(), initCallback); //x5内核初始化接口
                                // The count rises only after the re-init call has been made.
                                retryCount++;
                            }
                        }, 500);

                    }

                }

                @Override
                public void onCoreInitFinished() {/* ignore */}
            };
        }

        boolean isTbsCoreInit = QbSdk.isTbsCoreInited();

        if (!isTbsCoreInit) {
            QbSdk.preInit(getApplicationContext(), null);//预初始化X5内核
        }
        Log.i(logTag, "JobService >>> X5 mRetryTime == " + retryCount + ", isTbsCoreInit ====== " + isTbsCoreInit);
        QbSdk.initX5Environment(getApplicationContext(), initCallback); //x5内核初始化接口


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY matters only if the service is started through startService; it asks the
        // system to recreate it after being killed.
        return START_STICKY;
    }
}
