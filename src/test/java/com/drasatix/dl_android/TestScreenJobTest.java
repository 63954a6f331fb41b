/*
 * Presses TestActivity's withdraw button, which goes through ActionGate's permission check. The
 * first press starts ActionGate's GateActivity to ask for READ_PHONE_STATE and shows no toast. The
 * test builds that activity from the started intent, grants the permission and delivers a granted
 * result, which must produce the "PermissionGranted" toast. A second press, with the permission
 * now held, must show that toast once more straight away.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.drasatix.dl_android.utils.ActionGate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 35: TestActivity's permission check, on the withdraw button, asks for the phone state and shows its toast once granted. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenJobTest {

    @Test
    public void permissionCheckToastsWhenGranted() {
        // Unlike the server tests, this one needs only Robolectric's application.
        Application app = RuntimeEnvironment.getApplication();
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        screen.findViewById(R.id.income_btn_withdraw).performClick();
        // The queued intent is kept to build the gate activity below.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertFalse(ShadowToast.showedToast("PermissionGranted"));

        // The permission is granted in the shadow and the granted result is delivered by hand with
        // request code 1.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActionGate.GateActivity gate = Robolectric.buildActivity(ActionGate.GateActivity.class, ask).setup().get();
        String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        gate.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("PermissionGranted", ShadowToast.getTextOfLatestToast());

        // The toast count before the second press shows that it adds exactly one toast.
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(R.id.income_btn_withdraw).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("PermissionGranted", ShadowToast.getTextOfLatestToast());
    }
}
