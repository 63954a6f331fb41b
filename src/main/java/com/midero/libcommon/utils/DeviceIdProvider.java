package com.midero.libcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id for this installation: made once (a random UUID) and kept in the given preferences.
 */
public class DeviceIdProvider {

    private static final String KEY_DEVICE_ID = "device_id";

    private final SharedPreferences preferences;

    public DeviceIdProvider(Context context, String prefsName) {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public synchronized String getDeviceId() {
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
