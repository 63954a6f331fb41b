/*
 * Connects the fragment's five view fields to views found by id under the given root view, and
 * later disconnects them. Utils.findRequiredViewAsType fails when a view is missing or has a
 * different type. unbind sets every field back to null, which is why the fragment's late callbacks
 * check mProgressBar and mSwipe for null.
 */
package com.drasatix.dl_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasatix.dl_android.R;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.X5WebView;

public class WebMissionFragmentH5_ViewBinding implements Unbinder {
  private WebMissionFragmentH5 target;

  @UiThread
  public WebMissionFragmentH5_ViewBinding(WebMissionFragmentH5 target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.mission_h5_header, "field 'mHeader'", HeaderBar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mission_h5_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mission_h5_webView, "field 'mWebView'", X5WebView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.mission_h5_swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mission_h5_rootView, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebMissionFragmentH5 target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mProgressBar = null;
    target.mWebView = null;
    target.mSwipe = null;
    target.mRootView = null;
  }
}
