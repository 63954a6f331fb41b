/*
 * Drives one download end to end. DownloadService.startDownload records a service start on the
 * activity, and the test builds that service from the recorded intent and starts it. A local
 * broadcast receiver collects the progress and file path of each Download sent for the given
 * action. The test then waits for the completion broadcast and compares the written file with the
 * bytes the server stores, checking that progress ended at 100 after at least two broadcasts.
 */
package com.midero.libhttp.download.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.midero.libhttp.download.bean.Download;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerTestBase;

/** Job 34: startDownload fetches a file from the server into the folder and broadcasts progress, then completion. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest extends ServerTestBase {

    @Test
    public void downloadsIntoFolderAndBroadcastsProgress() throws Exception {
        final List<Integer> progress = new ArrayList<>();
        final List<String> paths = new ArrayList<>();
        String url = server.base() + "/oss/seed/alert.png";
        // Every broadcast on this action must name the requested URL; progress and path are
        // appended in arrival order, so the last entries hold the final state.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                Download download = (Download) intent.getSerializableExtra(DownloadService.EXTRA_DOWNLOAD_KEY);
                assertEquals(url, intent.getStringExtra(DownloadService.EXTRA_URL_KEY));
                progress.add(download.getProgress());
                paths.add(download.getFilePath());
            }
        }, new IntentFilter("test.DOWNLOAD"));
        File dir = new File(app.getCacheDir(), "downloads");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DownloadService.startDownload(activity, url, "alert.png", "test.DOWNLOAD", dir.getPath());
        // Robolectric does not run a started service by itself, so the intent is taken from the
        // activity's shadow and passed to a service built by hand.
        Intent started = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        File file = new File(dir, "alert.png");
        // the read progress reaches 100 before the file is written; the completion broadcast carries its path
        for (int i = 0; i < 200 && !paths.contains(file.getAbsolutePath()); i++) idle(20);

        assertArrayEquals(server.stored("seed/alert.png"), Files.readAllBytes(file.toPath()));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(progress.toString(), progress.size() >= 2);
        assertEquals(file.getAbsolutePath(), paths.get(paths.size() - 1));
    }
}
