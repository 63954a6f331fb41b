/*
 * Finds PublishActivity's header, recycler and swipe views by id in a source view and writes them
 * into its fields; unbind sets them back to null. The one-argument constructor searches the
 * activity window's decor view. A second unbind throws, because the target reference is cleared
 * the first time.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    // The decor view holds the whole window, so any id inflated into the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.publish_header, "field 'mHeader'", HeaderBar.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.publish_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.publish_swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PublishActivity target = this.target;
    // Clearing `target` first is what lets a repeated unbind be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mRecycler = null;
    target.mSwipe = null;
  }
}
