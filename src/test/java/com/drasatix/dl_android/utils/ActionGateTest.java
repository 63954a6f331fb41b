/*
 * Calls ActionGate.requestStartupPermission with callbacks that count granted and denied answers.
 * When READ_PHONE_STATE is not held, the request starts GateActivity. answer builds that activity
 * from the intent, checks it asks only for that permission, and feeds back the given result. When
 * the permission is already held, onGranted runs at once and no activity starts.
 */
package com.drasatix.dl_android.utils;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each permission request ends in exactly one granted or one denied callback. */
@RunWith(RobolectricTestRunner.class)
public class ActionGateTest {

    /**
     * JUnit makes a new instance for each test, so both counters start at zero.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private int granted;
    private int denied;

    private void request() {
        ActionGate.requestStartupPermission(new ActionGate.GatedAction() {
            @Override
            public void onGranted() {
                granted++;
            }
        }, new ActionGate.OnDeniedListener() {
            @Override
            public void onDenied() {
                denied++;
            }
        });
    }

    /** Requests the phone permission and answers the system dialog with the given result. */
    private void answer(int result) {
        request();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActionGate.GateActivity gate = Robolectric.buildActivity(ActionGate.GateActivity.class, intent).setup().get();
        String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{READ_PHONE_STATE}, asked);
        // The result goes in with request code 1, and exactly one of the two callbacks must have
        // run.
        gate.onRequestPermissionsResult(1, asked, new int[]{result});
        assertEquals(1, granted + denied);
    }

    @Test
    public void grantedOnceWhenGranted() {
        answer(PERMISSION_GRANTED);
        assertEquals(1, granted);
    }

    @Test
    public void deniedOnceWhenRefused() {
        answer(PERMISSION_DENIED);
        assertEquals(1, denied);
    }

    @Test
    public void heldPermissionIsGrantedWithoutAsking() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        request();
        assertEquals(1, granted);
        assertEquals(0, denied);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
