/*
 * Binds the five views of MissionFragmentH5 from an inflated layout into its fields, and sets them
 * back to null on unbind. Each instance can be unbound once.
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

public class MissionFragmentH5_ViewBinding implements Unbinder
{
    private MissionFragmentH5 target;

    @UiThread
    public MissionFragmentH5_ViewBinding(MissionFragmentH5 target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.mission_h5_header, "field 'mHeader'", HeaderBar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mission_h5_progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mission_h5_webView, "field 'mWebView'", X5WebView.class);
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.mission_h5_swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.mission_h5_rootView, "field 'mRootView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MissionFragmentH5 target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Because these fields become null, the fragment's web view callbacks check for null
        // before using them.
        target.mHeader = null;
        target.mProgressBar = null;
        target.mWebView = null;
        target.mSwipe = null;
        target.mRootView = null;
    }
}
