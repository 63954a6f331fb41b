/*
 * Binds MissionH5Activity's two headers, progress bar and web view to their layout views by id,
 * following ButterKnife's Unbinder contract: the constructor fills the fields and unbind clears
 * them once.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.X5WebView;

public class MissionH5Activity_ViewBinding implements Unbinder {
  private MissionH5Activity target;

  @UiThread
  public MissionH5Activity_ViewBinding(MissionH5Activity target) {
    // The decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionH5Activity_ViewBinding(MissionH5Activity target, View source) {
    this.target = target;

    target.mHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.web_header, "field 'mHeader'", HeaderBar.class);
    target.mHeaderFloat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.web_header_float, "field 'mHeaderFloat'", HeaderBar.class);
    target.mProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.web_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.web_webView, "field 'mWebView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionH5Activity target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mHeaderFloat = null;
    target.mProgressBar = null;
    target.mWebView = null;
  }
}
