/*
 * Binds the header bar and the web view of the user-agreement screen to UserProtocolActivity
 * fields. Neither view gets a click listener, so unbind only clears the two fields. Looking up
 * either view throws if the layout lacks it or it has another type.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.X5WebView;

public class UserProtocolActivity_ViewBinding implements Unbinder {
  private UserProtocolActivity target;

  @UiThread
  public UserProtocolActivity_ViewBinding(UserProtocolActivity activity) {
    // Looks the views up under the window's decor view, so the content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public UserProtocolActivity_ViewBinding(UserProtocolActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.user_protocol_header, "field 'mHeader'", HeaderBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.user_protocol_webView, "field 'mWebView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProtocolActivity target = this.target;
    // unbind nulls target on its first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mWebView = null;
  }
}
