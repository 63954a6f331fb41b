/*
 * Shows and hides the soft keyboard through the view's InputMethodManager; showing needs a focused
 * view, hiding works from any view in the window.
 */
package com.midero.libcommon.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Opens the soft keyboard for the view that has focus; does nothing when none has.
     */
    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            getManager(view).showSoftInput(view, 0);
        }
    }

    public static void hideSoftInput(View view) {
        // Hides by the view's window token, which is null for a detached view.
        getManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager getManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
