/*
 * Shows the task screen: newbie and daily tasks fetched from the server, laid out as a three-level
 * expandable list under a header, with pull-to-refresh, an invite banner and an error view. A
 * fetch can come from a swipe, from becoming visible after more than ten seconds, or from the
 * error view's retry button. Each path runs onRefresh. On success the shared items list is rebuilt
 * and a fresh adapter and layout manager are attached; on failure the error is reported and the
 * error view, inflated once from a ViewStub, is shown.
 */
package com.drasatix.dl_android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import net.callback.ApiCallback;

import app.api.ApiService;

import money.MoneyUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drasatix.dl_android.BaseFragment;
import com.drasatix.dl_android.InviteFriendsActivity;
import com.drasatix.dl_android.MainActivity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.adapter.ExpandableItemAdapter;
import com.drasatix.dl_android.model.expandable.Level0Item;
import com.drasatix.dl_android.model.expandable.Level1Item;
import com.drasatix.dl_android.model.expandable.Level2Item;
import com.drasatix.dl_android.model.response.ResponseTask;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.widgets.HeaderBar;

import java.util.ArrayList;

public class MissionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Wall-clock time in milliseconds of the last refresh started by onVisibleChanged. Starting at
     * 0 makes the first visible change always fetch.
     */
    private long lastRefreshTime;
    @BindView(R.id.mission_header)
    HeaderBar mHeader;
    /**
     * Null until the first error. A ViewStub can be inflated only once, so the inflated view is
     * kept here and reused.
     */
    private View emptyView;
    @BindView(R.id.mission_viewStub)
    ViewStub mViewStub;
    @BindView(R.id.mission_swipeRefresh)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.mission_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.mission_banner)
    ImageView mBanner;
    private ExpandableItemAdapter adapter;
    /**
     * The one list every adapter is built on. buildItems clears and refills it in place.
     */
    private ArrayList<MultiItemEntity> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mission;
    }

    public static MissionFragment newInstance() {
        return new MissionFragment();
    }

    {
        // This adapter is never attached to the RecyclerView. setupRecycler replaces it after each
        // successful fetch.
        adapter = new ExpandableItemAdapter(activity, items);
    }

    @Override
    protected void onVisibleChanged(boolean isFirstVisible, boolean visible) {
        if (visible) {
            ((MainActivity) activity).immersiveWhite();
            long currentTime = System.currentTimeMillis();
            // Example: after a refresh at t=0, showing the tab at 10000 ms skips, because 10000 is
            // not greater than 10000, while showing it at 10001 refreshes. The stamp is set before
            // the fetch completes. Posting to mSwipe runs onRefresh later on the UI thread instead
            // of inside the visibility callback.
            if (currentTime - lastRefreshTime > 10 * 1000) {//设置10秒刷新一次
                mSwipe.post(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                });
                lastRefreshTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Starts no fetch. The first load comes from onVisibleChanged once the tab becomes visible.
     */
    @Override
    protected void setupViews(boolean isFirstLoad, View view, Bundle savedInstanceState) {
        mHeader.setTitle(R.string.mission);
        mSwipe.setOnRefreshListener(this);
        mSwipe.setColorSchemeColors(activity.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Rebuilds the adapter and layout manager on every success, so the footer is added to a fresh
     * adapter each time and is not duplicated.
     */
    private void setupRecycler() {
        adapter = new ExpandableItemAdapter(activity, items);
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 1, both branches return 1 and every row is full width.
                // Raising the count to N would place level-2 rows N per line while other rows stay
                // full width.
                return adapter.getItemViewType(position) == ExpandableItemAdapter.TYPE_LEVEL_2 ? 1 : layoutManager.getSpanCount();
            }
        });
        mRecycler.setAdapter(adapter);
        mRecycler.setLayoutManager(layoutManager);
        // Groups are expanded from the bottom up. Expanding group 0 first would insert its
        // children and push the daily group away from position 1.
        adapter.expand(1, false);
        adapter.expand(0, false);
        View footer = View.inflate(activity, R.layout.footer_more_mission_coming_soon, null);
        adapter.addFooterView(footer);
    }

    /**
     * Fills items with group 0 (newbie) and group 1 (daily) and returns that same list. A task
     * with cash above 0 shows its cash, formatted, inside the signal_rmb string; otherwise it
     * shows "+" and the score. Example: cash 0 and score 20 give "+20".
     */
    private ArrayList<MultiItemEntity> buildItems(ResponseTask.TaskData data) {
        items.clear();
        ArrayList<ResponseTask.TaskBean> newbie = data.getNewbie();
        Level0Item newbieItem = new Level0Item(0, "newbie");
        for (ResponseTask.TaskBean newbieBean : newbie) {
            boolean isCash = newbieBean.getCash() > 0;
            String reward = isCash ? activity.getResources().getString(R.string.signal_rmb, MoneyUtils.format(newbieBean.getCash())) : "+" + newbieBean.getScore();
            Level1Item level1Item = new Level1Item(newbieBean.getName(), reward, newbieBean.getAction(),
                    isCash, newbieBean.getReward_number(), newbieBean.getProgress());
            // Matches on the localized display name. The task named like the invite_friends string
            // gets no level-2 detail row, while every other newbie task does.
            if (!getString(R.string.invite_friends).equals(newbieBean.getName())) {
                level1Item.addSubItem(new Level2Item(newbieBean.getName(), newbieBean.getDesc(), newbieBean.getAction(), false));
            }
            newbieItem.addSubItem(level1Item);
        }
        items.add(newbieItem);
        ArrayList<ResponseTask.TaskBean> daily = data.getDaily();
        Level0Item dailyItem = new Level0Item(1, "daily");
        for (ResponseTask.TaskBean dailyBean : daily) {
            boolean isCash = dailyBean.getCash() > 0;
            String reward = isCash ? activity.getResources().getString(R.string.signal_rmb, MoneyUtils.format(dailyBean.getCash())) : "+" + dailyBean.getScore();
            Level1Item level1Item = new Level1Item(dailyBean.getName(), reward, dailyBean.getAction(),
                    isCash, dailyBean.getReward_number(), dailyBean.getProgress());
            // Every daily task gets a detail row, built with true where newbie rows pass false.
            level1Item.addSubItem(new Level2Item(dailyBean.getName(), dailyBean.getDesc(), dailyBean.getAction(), true));
            dailyItem.addSubItem(level1Item);
        }
        items.add(dailyItem);
        return items;
    }

    @OnClick(R.id.mission_banner)
    public void onViewClicked() {
        InviteFriendsActivity.start(activity);
    }

    @Override
    public void onRefresh() {
        // onStart turns the spinner on unless a swipe already did. onLoadingChanged turns it off
        // whatever isLoading is, so any loading change ends the spinner.
        ApiService.fetchTask(new ApiCallback<ResponseTask>() {
            @Override
            public void onStart() {
                if (mSwipe != null && !mSwipe.isRefreshing()) {
                    mSwipe.setRefreshing(true);
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (mSwipe != null) {
                    mSwipe.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(ResponseTask data) {
                ResponseTask.TaskData taskData = data.getData();
                // Hides the error view left by an earlier failure before the list is rebuilt.
                if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
                buildItems(taskData);
                setupRecycler();
            }

            @Override
            public void onError(Exception e, boolean isFromCache) {
                ExceptionHandler.handleException(activity, e);
                showErrorView();
            }
        });
    }

    /**
     * Inflates the stub only on first use. The retry listener is set again on every call,
     * replacing the previous one, and retry does nothing while a refresh is already showing its
     * spinner, so fetches do not overlap.
     */
    private void showErrorView() {
        if (emptyView == null) {
            emptyView = mViewStub.inflate();
        }
        // a success in between has hidden it
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.error_retry_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSwipe.isRefreshing()) {
                    return;
                }
                onRefresh();
            }
        });
    }
}
