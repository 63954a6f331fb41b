package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.drasatix.dl_android.model.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerTestBase;

/** Job 1: the start seeds the channels, gets a guest token, opens Guide on a first install and Main later. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    static Activity launch() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void firstInstallOpensGuideThenMain() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(3000);
        // the resume, the permission answer and the guest token each ask for the launch: it happens once
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(LoginInfo.getInstance().getAccessToken().isEmpty());
        assertTrue(LoginInfo.getInstance().getChannelJson(app).contains("tag_name"));

        app.getSharedPreferences("dl_user", Context.MODE_PRIVATE).edit().putBoolean("IS_FIRST_INSTALL", false).apply();
        assertEquals(MainActivity.class, launch().getClass());
    }
}
