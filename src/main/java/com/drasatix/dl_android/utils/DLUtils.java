/*
 * Groups small app helpers. They gate actions on login and phone binding, show a short-lived
 * new-items banner over a list, and set refresh spinner colors. They also schedule X5 init work,
 * as a started service or as a JobScheduler job depending on API level. The banner popup and the
 * job id counter are static state shared by all callers in the process.
 */
package com.drasatix.dl_android.utils;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasatix.dl_android.BindingActivity;
import com.drasatix.dl_android.LoginActivity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.service.X5InitJobService;
import com.drasatix.dl_android.service.X5InitService;
import com.midero.libcommon.utils.DialogUtils;
import com.midero.libcommon.utils.ServiceUtils;

public class DLUtils {
    private static final String TAG = "DLUtils";
    /**
     * Banner currently on screen, or null; showUpdateTips replaces it and its delayed task clears
     * it.
     */
    private static PopupWindow tipsPopup;

    /**
     * Returns the stored binding flag at once; when unbound it also shows a confirm dialog, and
     * the user's choice there does not change the returned value.
     */
    public static boolean checkBindPhone(final Activity activity){
        boolean isBindPhone = LoginInfo.getInstance().isBindPhone();
        if (!isBindPhone){
            DialogUtils.showConfirmDialog(activity, R.string.phone_bind_tips_content, R.string.go_bind,
                    R.string.later, new DialogUtils.DialogListener() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            BindingActivity.start(activity);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
        }
        return isBindPhone;
    }

    /**
     * Returns false and opens the login screen when not logged in, so callers should stop their
     * action on false.
     */
    public static boolean checkLogin(final Activity activity){
        boolean isLogin = LoginInfo.getInstance().isLogin();
        if (!isLogin){
            LoginActivity.start(activity);
        }
        return isLogin;
    }

    /**
     * Dismisses any banner still showing, then shows a new one across the top edge of layout for
     * one second. A num above zero shows the count message; zero or less shows the no-new-data
     * message. Any exception is caught and dropped, so a failure simply shows no banner.
     */
    public static void showUpdateTips(Activity context, final ViewGroup layout, int num) {
        try {
            if (tipsPopup!= null && tipsPopup.isShowing()){
                tipsPopup.dismiss();
                tipsPopup = null;
            }
            final View view = context.getLayoutInflater().inflate(R.layout.view_tips_update_data_count, layout,false);
            TextView textView = view.findViewById(R.id.view_tips_num);
            tipsPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,false);

            if (num > 0){
                textView.setText(context.getResources().getString(R.string.update_num_data, String.valueOf(num)));
            }else {
                textView.setText(context.getResources().getString(R.string.no_more_new_data));
            }

            // location[1] is the layout's y offset inside the window; passing it with Gravity.TOP
            // places the banner at the top of the layout rather than the top of the window.
            int[] location = new int[2];
            layout.getLocationInWindow(location);
            tipsPopup.showAtLocation(layout, Gravity.TOP, 0, location[1]);
            // Only this tip is hidden, not a newer one that replaced it.
            final PopupWindow shown = tipsPopup;
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tipsPopup == shown && tipsPopup.isShowing()){
                        tipsPopup.dismiss();
                        tipsPopup = null;
                    }
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Each scheduled job gets the next id, starting at 0 in each process.
     */
    private static int jobIdCounter = 0;

    /**
     * Below Lollipop the delay is ignored, and X5InitService is started only if it is not already
     * running. From Lollipop on, a job for X5InitJobService is scheduled with any network, and it
     * needs neither idle nor charging.
     */
    public static void scheduleX5Init(Context context, int delayInMilliseconds) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            boolean isServiceRunning = ServiceUtils.isServiceRunning(context, "com.drasatix.dl_android.service.X5InitService");
            if (!isServiceRunning){
                Intent intent = new Intent(context, X5InitService.class);
                context.startService(intent);
            }
            LogUtils.debug("checkX5Init", "checkX5Init isServiceRunning == " + isServiceRunning);
        }else {
            ComponentName serviceComponent = new ComponentName(context, X5InitJobService.class);
            JobInfo.Builder builder = new JobInfo.Builder(jobIdCounter++, serviceComponent);
            if (delayInMilliseconds >= 0) {
                builder.setMinimumLatency(delayInMilliseconds);
            } else {
                builder.setMinimumLatency(delayInMilliseconds * 1000L);
            }
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setRequiresDeviceIdle(false);
            builder.setRequiresCharging(false);
            Log.d(TAG, "Scheduling job");
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            assert jobScheduler != null;
            // cancelAll drops every job this app has pending, so only the job being scheduled now
            // remains.
            jobScheduler.cancelAll();
            jobScheduler.schedule(builder.build());
        }
    }

    /**
     * The spinner cycles through the app's primary color, then blue, then red.
     */
    public static void setSwipeColors(Context context, SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary),
                Color.BLUE, Color.RED);
    }
}
