/*
 * Connects DetailArticleActivity's annotated fields to views found by id under a source view, and
 * sends publish-button clicks to onViewClicked. The one-argument constructor uses the window's
 * decor view as that source, so it must run after the content view is set. unbind clears the
 * target's fields and the click listener, and it works only once.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.X5WebView;
import com.midero.libcommon.widget.ClearableEditText;

public class DetailArticleActivity_ViewBinding implements Unbinder {
    /**
     * unbind nulls target, which marks the bindings as cleared.
     */
    private DetailArticleActivity target;

    /**
     * Kept so unbind can remove the click listener set below.
     */
    private View publishButtonView;

    @UiThread
    public DetailArticleActivity_ViewBinding(DetailArticleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailArticleActivity_ViewBinding(final DetailArticleActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup requires the view; the quoted text names the field in the error raised when
        // it is absent or of another type.
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.detail_article_header, "field 'mHeader'", HeaderBar.class);
        target.mCommentPublishEt = Utils.findRequiredViewAsType(source, R.id.footer_comment_publish_et, "field 'mCommentPublishEt'", ClearableEditText.class);
        view = Utils.findRequiredView(source, R.id.footer_comment_publish_btn, "field 'mCommentPublishBtn' and method 'onViewClicked'");
        target.mCommentPublishBtn = Utils.castView(view, R.id.footer_comment_publish_btn, "field 'mCommentPublishBtn'", Button.class);
        publishButtonView = view;
        // A debounced listener, so a quick burst of taps calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mCommentPublishRoot = Utils.findRequiredViewAsType(source, R.id.footer_comment_publish_root, "field 'mCommentPublishRoot'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.detail_article_progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.detail_article_webView, "field 'mWebView'", X5WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailArticleActivity target = this.target;
        // A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mHeader = null;
        target.mCommentPublishEt = null;
        target.mCommentPublishBtn = null;
        target.mCommentPublishRoot = null;
        target.mProgressBar = null;
        target.mWebView = null;

        publishButtonView.setOnClickListener(null);
        publishButtonView = null;
    }
}
