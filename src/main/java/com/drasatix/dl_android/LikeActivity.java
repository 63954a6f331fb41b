/*
 * Lists the posts the logged-in user has liked, with pull-to-refresh and paged load-more, and acts
 * as the view for FeedPresenterImpl. onRefresh and onLoadMoreRequested ask the presenter for a
 * page, and the presenter calls back showData, showLoadMoreEnd, showEmpty and the loading hooks.
 * dataList is shared with HomeDynamicAdapter, so it is changed in place and the adapter is
 * notified. A sticky EventBus subscription unmarks a post when it is unliked elsewhere. The video
 * manager is paused, resumed and released with the activity lifecycle.
 */
package com.drasatix.dl_android;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasatix.dl_android.adapter.HomeDynamicAdapter;
import com.drasatix.dl_android.model.DynamicModel;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.event.EventArticleFavourite;
import com.drasatix.dl_android.model.response.ResponsePost;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.utils.ShareHelper;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.recycler.DividerDecoration;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import app.contract.FeedContract;
import app.presenter.FeedPresenterImpl;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, FeedContract.FeedView, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.like_header)
    HeaderBar mHeader;
    @BindView(R.id.like_swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.like_recycler)
    RecyclerView mRecycler;

    private FeedPresenterImpl presenter;
    private HomeDynamicAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so every change to it is followed by a
     * notify call.
     */
    private ArrayList<DynamicModel> dataList = new ArrayList<>();
    /**
     * Load-more requests currentPage + 1, and only showData moves this value.
     */
    private int currentPage = 1;
    /**
     * Also serves as the last-page threshold: a load-more result with fewer rows than this ends
     * paging.
     */
    private int pageSize = 20;

    public static void start(Context context) {
        if (LoginInfo.getInstance().isLogin()) {
            Intent intent = new Intent(context, LikeActivity.class);
            context.startActivity(intent);
            return;
        }

        LoginActivity.start(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_like;
    }

    @Override
    protected void initViews() {
        immersiveWhite();
        // Paired with the unregister in onDestroy; because the subscriber is sticky, an already
        // posted favourite event is delivered as soon as this runs.
        EventBus.getDefault().register(this);

        mHeader.setActivity(this);
        mHeader.setTitle(R.string.my_like);

        presenter = new FeedPresenterImpl(this, this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        CommonUtils.setRefreshColors(this, mSwipe);
        DividerDecoration itemDecoration = new DividerDecoration.Builder(mContext)
                .setColor(getResources().getColor(R.color.gray_bg_content_f8f))
                .setHeightResource(R.dimen.dimen_20_dip)
                .build();
        mRecycler.addItemDecoration(itemDecoration);
        adapter = new HomeDynamicAdapter(true, this, Glide.with(this), dataList, 0);
        mRecycler.setAdapter(adapter);

        mSwipe.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, mRecycler);
        adapter.setEnableLoadMore(false);

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // image requests are paused only while the list is settling after a fling
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    try {
                        // Glide.with throws IllegalStateException for a destroyed activity; it is
                        // swallowed so that a late scroll event does not crash.
                        Glide.with(mContext).resumeRequests();
                    } catch (IllegalStateException ignore) {
                    }
                } else {
                    Glide.with(mContext).pauseRequests();
                }
            }
        });
        // The first load goes through the refresh path, so page 1 replaces dataList.
        onRefresh();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_home_header_more:
                        // position indexes dataList directly, which relies on adapter positions
                        // matching the shared list.
                        ResponsePost.RowsBean rowsBean = dataList.get(position).getDataRow();
                        new ShareHelper(
                                mContext,
                                rowsBean.getTitle(),
                                rowsBean.getShare_url(),
                                rowsBean.getOrigin_url(),
                                rowsBean.getId(),
                                17 == rowsBean.getItemType());
                        break;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onLoadMoreRequested() {
        // currentPage itself is not advanced here; showData does that when the page arrives.
        presenter.loadPosts(false, currentPage + 1, pageSize);
    }

    @Override
    public void onRefresh() {
        // Always requests page 1 with isRefresh true, so showData replaces the list rather than
        // appending to it.
        presenter.loadPosts(true, 1, pageSize);
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreError() {
        adapter.loadMoreFail();
    }

    @Override
    public void showLoading() {
        mSwipe.setRefreshing(true);
    }

    @Override
    public void hideRefreshing() {
        mSwipe.setRefreshing(false);
    }

    @Override
    public void showEmpty() {
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(R.layout.view_empty);
    }

    @Override
    public void showRefreshError() {
        hideRefreshing();
        if (dataList != null) {
            dataList.size();
        }
    }

    @Override
    public void hideLoadingMore() {
        // Completes only when a load-more is actually running, so a finished refresh does not
        // touch the footer.
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showData(boolean isRefresh, ResponsePost.PostData data) {
        ArrayList<ResponsePost.RowsBean> rowList = data.getRows();

        // Example: with pageSize 20, a load-more returning 12 rows shows the end footer, while a
        // refresh returning 12 rows does not end paging.
        if ((rowList == null || rowList.size() < pageSize) && !isRefresh) {
            showLoadMoreEnd();
        }

        if (isRefresh) {
            dataList.clear();
            dataList.addAll(CommonUtils.toDynamicModels(rowList));
            // Reset because a refresh reloads from the first page.
            currentPage = 1;
            // Rebinds the adapter to the same, now cleared and refilled, list instance.
            adapter.setNewData(dataList);
        } else {
            dataList.addAll(CommonUtils.toDynamicModels(rowList));
            // Incremented after every load-more response, including a short or empty one.
            currentPage++;
            adapter.notifyDataSetChanged();
        }

        // Checked after both branches, so an empty refresh shows the empty view.
        if (dataList.size() <= 0) {
            showEmpty();
        }
    }


    /**
     * With sticky true, the most recent event of this type is also delivered at registration, not
     * only events posted later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFavouriteChanged(EventArticleFavourite event) {
        boolean isFavourite = event.isFavourite();

        // Only unlike events that come from outside a list change this screen; likes and
        // list-originated events are ignored.
        if (isFavourite) {
            return;
        }

        boolean isFromList = event.isFromList();

        if (isFromList) {
            return;
        }

        int targetId = event.getArticleId();

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            ResponsePost.RowsBean rowsBean = dataList.get(i).getDataRow();

            // Items without a data row cannot match an article id and are skipped.
            if (rowsBean == null) {
                continue;
            }

            // Stops at the first matching id, so only that one row is refreshed.
            if (targetId == rowsBean.getId()) {
                rowsBean.setIsFavorite(0);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Stops and frees all video players once the activity is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
