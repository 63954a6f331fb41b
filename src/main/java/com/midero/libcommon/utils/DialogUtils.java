package com.midero.libcommon.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;

/**
 * Confirm dialogs and plain dialogs that show a caller's view.
 */
public final class DialogUtils {

    public interface DialogListener {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    private DialogUtils() {
    }

    /**
     * Shows a message with a confirm and a cancel button; each button calls its listener method.
     */
    public static void showConfirmDialog(Context context, @StringRes int message, @StringRes int confirm,
                                         @StringRes int cancel, final DialogListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(dialog);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(dialog);
                    }
                })
                .show();
    }

    /**
     * A dialog without title or frame whose content is the view; not shown yet.
     */
    public static Dialog createDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * As createDialog, with the window sized width x height (-1 is MATCH_PARENT).
     */
    public static Dialog createDialog(Context context, View view, int width, int height) {
        Dialog dialog = createDialog(context, view);
        dialog.getWindow().setLayout(width, height);
        return dialog;
    }

    public static Dialog showDialog(Context context, View view) {
        Dialog dialog = createDialog(context, view);
        dialog.show();
        return dialog;
    }
}
