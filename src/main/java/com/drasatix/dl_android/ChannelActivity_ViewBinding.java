/*
 * Fills ChannelActivity's header bar and recycler fields from a view tree, and nulls them on
 * unbind. The one-argument constructor searches the window's decor view. Unbind works once; a
 * second call throws because target is already null.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;

public class ChannelActivity_ViewBinding implements Unbinder {
  private ChannelActivity target;

  @UiThread
  public ChannelActivity_ViewBinding(ChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelActivity_ViewBinding(ChannelActivity target, View source) {
    this.target = target;

    // The quoted field name is what findRequiredViewAsType reports when the id cannot be found as
    // the given type.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.channel_header, "field 'mHeader'", HeaderBar.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.channel_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later unbind fails the check
    // above.
    this.target = null;

    target.mHeader = null;
    target.mRecycler = null;
  }
}
