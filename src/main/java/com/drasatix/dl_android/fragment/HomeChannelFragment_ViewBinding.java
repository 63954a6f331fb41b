/*
 * Binds HomeChannelFragment's three view fields from its root view and clears them again in
 * unbind.
 */
package com.drasatix.dl_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasatix.dl_android.R;

public class HomeChannelFragment_ViewBinding implements Unbinder {
    private HomeChannelFragment target;

    @UiThread
    public HomeChannelFragment_ViewBinding(HomeChannelFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has the wrong type, using the
        // quoted field name in the message.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.swipe_recycler_recycler, "field 'mRecycler'", RecyclerView.class);
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe_recycler_swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.mTvTipNum = Utils.findRequiredViewAsType(source, R.id.swipe_recycler_tips_num, "field 'mTvTipNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeChannelFragment target = this.target;
        // A second unbind throws, because the target was set to null by the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling these fields is what makes the fragment's null checks on mSwipe and mTvTipNum
        // skip work after unbinding.
        target.mRecycler = null;
        target.mSwipe = null;
        target.mTvTipNum = null;
    }
}
