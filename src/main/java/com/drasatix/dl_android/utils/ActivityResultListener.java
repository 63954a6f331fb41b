/*
 * Receives an activity's result: its request code, result code and returned Intent.
 */
package com.drasatix.dl_android.utils;

import android.content.Intent;

/**
 * 回调onActivityResult
 */

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
