/*
 * Shows a spinner in a rounded, mostly opaque black box through a Dialog subclass that ProgressHUD
 * wraps. create builds the dialog at once, and the setters configure it and return the same object
 * so calls can be chained. show and dismiss check isShowing first, so repeated calls do nothing
 * extra. getProgressDialog exposes the underlying dialog for anything the wrapper does not cover.
 */
package com.midero.libcommon.utils.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A loading indicator in a small dark box over the screen.
 */
public class ProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final ProgressDialog progressDialog;

    private ProgressHUD(Context context) {
        progressDialog = new ProgressDialog(context);
    }

    public static ProgressHUD create(Context context) {
        return new ProgressHUD(context);
    }

    /**
     * The spinner is the only style, so this keeps the indicator as it is.
     */
    public ProgressHUD setStyle(Style style) {
        return this;
    }

    public ProgressHUD setCancellable(boolean cancellable) {
        progressDialog.setCancelable(cancellable);
        return this;
    }

    public ProgressHUD setCancelListener(DialogInterface.OnCancelListener listener) {
        progressDialog.setOnCancelListener(listener);
        return this;
    }

    public ProgressHUD show() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return progressDialog.isShowing();
    }

    public void dismiss() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public static class ProgressDialog extends Dialog {

        private final View contentView;

        ProgressDialog(Context context) {
            super(context);
            // The title feature has to be requested before setContentView below, because a window
            // rejects feature requests once content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the rounded box visible, without the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            // Sizes are in dp scaled by density: at density 2 the corner radius is 20 px and the
            // padding below is 40 px on each side.
            background.setCornerRadius(10 * density);
            FrameLayout box = new FrameLayout(context);
            box.setBackground(background);
            int padding = (int) (20 * density);
            box.setPadding(padding, padding, padding, padding);
            box.addView(new ProgressBar(context));
            contentView = box;
            setContentView(box);
        }

        public View getContentView() {
            return contentView;
        }
    }
}
