/*
 * Checks that DLUtils.scheduleX5Init queues one pending job for X5InitJobService with the given
 * minimum latency, then runs the job service and X5InitService directly. Both log a first init
 * attempt with retry count 0, and the job returns true without reporting itself finished. Through
 * the service's initCallback, a failed view init must schedule a retry on the main looper exactly
 * 500 ms ahead. After that delay passes, a successful init leaves the looper idle.
 */
package com.drasatix.dl_android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.drasatix.dl_android.utils.DLUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 32: DLUtils schedules the X5 init job, which runs the served QbSdk setup. X5's core cannot
 * load here and QbSdk answers at most once per process, so its "not loaded" answer is given as it would be.
 */
@RunWith(RobolectricTestRunner.class)
public class X5InitJobTest {

    private static String logged(String tag) {
        StringBuilder all = new StringBuilder();
        // Joins every message under the tag, one per line, so contains can match any entry.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) all.append(item.msg).append('\n');
        return all.toString();
    }

    @Test
    public void scheduledJobRunsX5InitAndRetries() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DLUtils.scheduleX5Init(app, 3000);
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(X5InitJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(3000, jobs.get(0).getMinLatencyMillis());

        X5InitJobService job = Robolectric.buildService(X5InitJobService.class).create().get();
        // True from onStartJob means the work goes on after the call returns, so the job must not
        // be finished even after the looper is idled.
        assertTrue(job.onStartJob(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("X5InitJobService").contains("X5 mRetryTime == 0, isTbsCoreInit"));
        assertFalse(shadowOf(job).getIsJobFinished());

        X5InitService service = Robolectric.buildService(X5InitService.class).create().get();
        service.onHandleIntent(null);
        assertTrue(logged("X5InitService").contains("X5 mRetryTime == 0, isTbsCoreInit"));
        shadowOf(Looper.getMainLooper()).idle();
        // The next scheduled task time minus the current uptime must be exactly 500 ms.
        service.initCallback.onViewInitFinished(false);
        assertEquals(Duration.ofMillis(500), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        service.initCallback.onViewInitFinished(true);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
