/*
 * Checks two helpers of the common library under Robolectric. DeviceIdProvider returns a
 * 36-character id that stays the same for the same preferences name and differs for another name.
 * PhoneUtils accepts the 13 and 19 prefixed eleven-digit numbers shown and rejects a 12 prefix,
 * ten or twelve digits, a letter and null; isEmail rejects an address with nothing after the @.
 */
package com.midero.libcommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibCommonUtilsTest {

    @Test
    public void deviceIdIsMadeOnceAndKeptPerPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        String id = new DeviceIdProvider(context, "dl_user").getDeviceId();
        assertEquals(36, id.length());
        assertEquals(id, new DeviceIdProvider(context, "dl_user").getDeviceId());
        // A different preferences name gives a different id, so the kept id belongs to the name
        // and is not shared across names.
        assertNotEquals(id, new DeviceIdProvider(context, "other").getDeviceId());
    }

    @Test
    public void phoneAndEmailChecks() {
        assertTrue(PhoneUtils.isValidPhone("13812345678"));
        assertTrue(PhoneUtils.isValidPhone("19912345678"));
        assertFalse(PhoneUtils.isValidPhone("12812345678"));
        assertFalse(PhoneUtils.isValidPhone("1381234567"));
        assertFalse(PhoneUtils.isValidPhone("138123456789"));
        assertFalse(PhoneUtils.isValidPhone("1381234567a"));
        assertFalse(PhoneUtils.isValidPhone(null));
        assertTrue(PhoneUtils.isEmail("a.b@example.com"));
        assertFalse(PhoneUtils.isEmail("a.b@"));
    }
}
