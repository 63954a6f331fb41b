/*
 * Null-safe format checks for phone numbers and email addresses; neither trims its input.
 */
package com.midero.libcommon.utils;

import android.util.Patterns;

public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * A mainland mobile number: 11 digits, starting 13 to 19.
     */
    public static boolean isValidPhone(String phone) {
        // matches needs the whole string, e.g. 13000000000 passes, 12000000000 fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
