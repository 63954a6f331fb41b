/*
 * Binds LikeActivity's header, recycler and swipe layout by id, and clears them on unbind. No
 * listeners are installed here, because the activity sets its own refresh, load-more and scroll
 * listeners in initViews. unbind throws if it is called a second time.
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

public class LikeActivity_ViewBinding implements Unbinder {
  private LikeActivity target;

  @UiThread
  public LikeActivity_ViewBinding(LikeActivity target) {
    // The decor view is the root, so the lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikeActivity_ViewBinding(LikeActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.like_header, "field 'mHeader'", HeaderBar.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.like_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.like_swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mHeader = null;
    target.mRecycler = null;
    target.mSwipe = null;
  }
}
