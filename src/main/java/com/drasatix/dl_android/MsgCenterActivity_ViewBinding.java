/*
 * Binds MsgCenterActivity's header, recycler and swipe layout to their layout views by id under
 * ButterKnife's Unbinder contract; each lookup throws if the id is missing or the view has another
 * type.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.drasatix.dl_android.widgets.HeaderBar;

public class MsgCenterActivity_ViewBinding implements Unbinder {
  private MsgCenterActivity target;

  @UiThread
  public MsgCenterActivity_ViewBinding(MsgCenterActivity target) {
    // Searches from the window's decor view, which needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgCenterActivity_ViewBinding(MsgCenterActivity target, View source) {
    this.target = target;

    target.mHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.msg_header, "field 'mHeader'", HeaderBar.class);
    target.mRecycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.msg_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mSwipe = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.msg_swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws instead of running twice.
    this.target = null;

    target.mHeader = null;
    target.mRecycler = null;
    target.mSwipe = null;
  }
}
