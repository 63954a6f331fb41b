package com.drasatix.dl_android.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import app.contract.ChannelContract;
import app.presenter.ChannelPresenterImpl;

import com.drasatix.dl_android.BaseFragment;
import com.drasatix.dl_android.ChannelActivity;
import com.drasatix.dl_android.MainActivity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.adapter.HomeChannelPagerAdapter;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.dao.ChannelData;
import com.drasatix.dl_android.model.event.EventBottomSheetStateChange;
import com.drasatix.dl_android.model.event.EventHideHomeFragmentTopBar;
import com.drasatix.dl_android.model.event.EventLogoutAndIn;
import com.drasatix.dl_android.model.event.EventPublishBarChange;
import com.drasatix.dl_android.model.event.EventUserChannelModified;
import com.drasatix.dl_android.utils.DLUtils;

import util.JsonUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home tab. The selected channels are tabs over their feeds; the tab row folds away while a feed
 * scrolls down. The bar above it opens Main's publish sheet and turns into the sheet's title bar
 * while the sheet is open.
 */
public class HomeFragment extends BaseFragment implements ChannelContract.ChannelView {

    private static final int ANIMATION_DURATION = 300;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private View mTabRoot;
    private View mPublishEntry;
    private View mPublishBar;

    private ChannelPresenterImpl presenter;
    /**
     * Every channel, the selected ones first, as ChannelActivity gets them.
     */
    private ArrayList<ChannelData> channels = new ArrayList<>();
    /**
     * The selected channels, one tab each.
     */
    private ArrayList<ChannelData> tabChannels = new ArrayList<>();
    private int tabHeight;
    private boolean tabShown = true;
    private ValueAnimator tabAnimator;

    public static Fragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Kept until onDestroy, so the result of ChannelActivity arrives while Main is stopped.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setupViews(boolean isFirstLoad, View rootView, Bundle savedInstanceState) {
        if (!isFirstLoad) {
            return;
        }
        mTabLayout = rootView.findViewById(R.id.home_tabLayout);
        mViewPager = rootView.findViewById(R.id.home_viewPager);
        mTabRoot = rootView.findViewById(R.id.home_tab_root);
        mPublishEntry = rootView.findViewById(R.id.home_publish_entry);
        mPublishBar = rootView.findViewById(R.id.home_publish_bar);
        tabHeight = mTabRoot.getLayoutParams().height;
        presenter = new ChannelPresenterImpl(activity, this);

        mTabLayout.setupWithViewPager(mViewPager);
        ArrayList<ChannelData> stored = JsonUtils.fromJsonArray(
                LoginInfo.getInstance().getChannelJson(activity), ChannelData.class);
        showChannels(stored == null ? new ArrayList<ChannelData>() : stored);
        if (LoginInfo.getInstance().isLogin()) {
            presenter.loadChannels();
        }

        rootView.findViewById(R.id.home_channel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelActivity.start(activity, channels);
            }
        });
        mPublishEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DLUtils.checkLogin(activity)) {
                    showPublishBar(true);
                    EventBus.getDefault().post(new EventBottomSheetStateChange(true));
                }
            }
        });
        rootView.findViewById(R.id.home_publish_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePublishSheet();
            }
        });
    }

    @Override
    protected void onVisibleChanged(boolean isFirstVisible, boolean isVisible) {
        // Mine turns the status bar to the primary colour, so home takes back the white one.
        if (isVisible) {
            ((MainActivity) activity).immersiveWhite();
        }
    }

    /**
     * Back closes the publish sheet when it is open.
     */
    public boolean handleBackPressed() {
        if (mPublishBar != null && mPublishBar.getVisibility() == View.VISIBLE) {
            closePublishSheet();
            return true;
        }
        return false;
    }

    private void closePublishSheet() {
        showPublishBar(false);
        EventBus.getDefault().post(new EventBottomSheetStateChange(false));
    }

    private void showPublishBar(boolean show) {
        if (mPublishBar != null) {
            mPublishBar.setVisibility(show ? View.VISIBLE : View.GONE);
            mPublishEntry.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Folds the tab row away or back.
     *
     * @param height   the row's height when shown, or -1 for its layout height
     * @param duration in milliseconds, or -1 for the default
     */
    public void animateTabLayout(boolean show, int height, int duration) {
        if (mTabRoot == null || show == tabShown) {
            return;
        }
        tabShown = show;
        if (tabAnimator != null) {
            tabAnimator.cancel();
        }
        final ViewGroup.LayoutParams params = mTabRoot.getLayoutParams();
        tabAnimator = ValueAnimator.ofInt(params.height, show ? (height < 0 ? tabHeight : height) : 0);
        tabAnimator.setDuration(duration < 0 ? ANIMATION_DURATION : duration);
        tabAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                mTabRoot.requestLayout();
            }
        });
        tabAnimator.start();
    }

    @Subscribe
    public void onChannelModified(EventUserChannelModified event) {
        if (event.isModified()) {
            ArrayList<ChannelData> all = event.getChannelAll();
            LoginInfo.getInstance().setChannelJson(JsonUtils.toJson(all), activity);
            showChannels(all);
            if (LoginInfo.getInstance().isLogin()) {
                presenter.saveChannels(tabChannels);
            }
        }
        // A channel tapped in ChannelActivity is opened.
        for (int i = 0; i < tabChannels.size(); i++) {
            if (tabChannels.get(i).getId() == event.getSelectedChannelId()) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * A login brings back the channels the user saved.
     */
    @Subscribe
    public void onLoginChanged(EventLogoutAndIn event) {
        if (event.isLogin()) {
            presenter.loadChannels();
        }
    }

    @Subscribe
    public void onHideTopBar(EventHideHomeFragmentTopBar event) {
        showPublishBar(false);
    }

    @Subscribe
    public void onPublishBarChange(EventPublishBarChange event) {
        showPublishBar(event.isShow());
    }

    /**
     * Shows the selected channels as tabs. With none selected (a logout clears the choice) every
     * channel counts as selected.
     */
    @Override
    public void showChannels(ArrayList<ChannelData> channelList) {
        // A list that arrives after the page has gone is only kept in the store.
        if (!isAdded()) {
            return;
        }
        tabChannels = new ArrayList<>();
        for (ChannelData channel : channelList) {
            if (channel.getSelected() == 1) {
                tabChannels.add(channel);
            }
        }
        if (tabChannels.isEmpty()) {
            for (ChannelData channel : channelList) {
                channel.setSelected(1);
            }
            tabChannels.addAll(channelList);
        }
        channels = new ArrayList<>(tabChannels);
        for (ChannelData channel : channelList) {
            if (channel.getSelected() != 1) {
                channels.add(channel);
            }
        }
        mViewPager.setAdapter(new HomeChannelPagerAdapter(getChildFragmentManager(), tabChannels));
    }

    // The stored list shows at once and a loaded one replaces it, so the presenter's loading and
    // saving states have nothing to show.
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void showSaveSuccess() {
    }

    @Override
    public void showSaveFailed() {
    }
}
