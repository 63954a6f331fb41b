/*
 * Binds MissionFragment's banner, header, list, swipe layout and view stub into its fields, and
 * sends banner clicks to its onViewClicked method. unbind clears the fields and removes the click
 * listener, and can run only once per instance.
 */
package com.drasatix.dl_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatix.dl_android.R;
import com.drasatix.dl_android.widgets.HeaderBar;

public class MissionFragment_ViewBinding implements Unbinder {
    private MissionFragment target;

    private View viewMissionBanner;

    @UiThread
    public MissionFragment_ViewBinding(final MissionFragment target, View source) {
        this.target = target;

        View view;
        // The banner is found once and then cast, so the same view is both stored in the field and
        // given the click listener.
        view = Utils.findRequiredView(source, R.id.mission_banner, "field 'mBanner' and method 'onViewClicked'");
        target.mBanner = Utils.castView(view, R.id.mission_banner, "field 'mBanner'", ImageView.class);
        // The banner is kept here so unbind can remove its listener after the target's field is
        // cleared.
        viewMissionBanner = view;
        // The debouncing listener filters out rapid repeated clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.mission_header, "field 'mHeader'", HeaderBar.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mission_recycler, "field 'mRecycler'", RecyclerView.class);
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.mission_swipeRefresh, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.mViewStub = Utils.findRequiredViewAsType(source, R.id.mission_viewStub, "field 'mViewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MissionFragment target = this.target;
        // Calling unbind again throws, since the target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBanner = null;
        target.mHeader = null;
        target.mRecycler = null;
        target.mSwipe = null;
        target.mViewStub = null;

        // Removing the listener stops the banner from keeping a reference to the fragment.
        viewMissionBanner.setOnClickListener(null);
        viewMissionBanner = null;
    }
}
