package com.drasatix.dl_android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every fragment: inflates getLayoutId() once and keeps that view for later view
 * creations, and reports when the fragment becomes visible or invisible to the user, as a
 * ViewPager page, a shown or hidden fragment, or a page inside a parent RootFragment.
 */
public abstract class RootFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();

    private View rootView;
    private boolean visible;
    private boolean everVisible;

    protected abstract int getLayoutId();

    /**
     * @param firstCreate true when the view was just inflated, false when the kept view is reused
     */
    protected void onInitView(boolean firstCreate, View rootView, Bundle savedInstanceState) {
    }

    /**
     * Called on each change of visibility to the user; isFirstVisible is true only on the first
     * showing.
     */
    protected void onVisibleChanged(boolean isFirstVisible, boolean isVisible) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean firstCreate = rootView == null;
        if (firstCreate) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        onInitView(firstCreate, rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    private void updateVisibility() {
        Fragment parent = getParentFragment();
        boolean nowVisible = isResumed() && getUserVisibleHint() && !isHidden()
                && (!(parent instanceof RootFragment) || ((RootFragment) parent).visible);
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        onVisibleChanged(nowVisible && !everVisible, nowVisible);
        everVisible |= nowVisible;
        // Nested pages follow their parent.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof RootFragment) {
                ((RootFragment) child).updateVisibility();
            }
        }
    }
}
