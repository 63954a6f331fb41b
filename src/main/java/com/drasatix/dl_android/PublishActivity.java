/*
 * Shows the signed-in user's posts as a paged, refreshable list, with sharing, deletion and video
 * playback tied to the activity lifecycle. initViews binds a HomeDynamicAdapter to the shared
 * `dynamics` list and then calls onRefresh, which fetches page 1. Reaching the end of the list
 * calls onLoadMoreRequested, which fetches `page + 1`. Both paths go through loadPosts, which
 * replaces or appends rows and moves `page` only when the server returns rows. Deleting a row
 * stores its call in `request`, so cancelling the loading dialog can abort it, and removes the row
 * only if it is still at the same position.
 */
package com.drasatix.dl_android;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.model.response.ResponsePost;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.utils.DLUtils;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.utils.ShareHelper;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import app.api.ApiService;
import net.callback.ApiCallback;

import retrofit2.Call;

import java.util.ArrayList;

/**
 * Shows the posts from ApiService.fetchPosts under the my_publish title, with pull-to-refresh,
 * paged loading, sharing and deletion.
 */
public class PublishActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.publish_header)
    HeaderBar mHeader;
    @BindView(R.id.publish_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.publish_swipe)
    SwipeRefreshLayout mSwipe;

    /**
     * Only deleteItem assigns this, so cancelling the loading dialog aborts a delete and never a
     * page fetch.
     */
    private Call request;
    private HomeDynamicAdapter adapter;
    /**
     * The adapter is built over this same list instance, so every edit here must be followed by an
     * adapter notify call before the screen shows it.
     */
    private ArrayList<DynamicModel> dynamics = new ArrayList<>();
    /**
     * Last page that returned rows: a refresh sets it to 1 and each load-more that returns rows
     * adds 1.
     */
    private int page = 1;


    /**
     * If DLUtils.checkLogin returns false, no activity is opened.
     */
    public static void start(Activity activity){
        if (!DLUtils.checkLogin(activity)){
            return;
        }

        activity.startActivity(new Intent(activity, PublishActivity.class));
    }

    @Override
    protected void initViews() {
        mHeader.setActivity(mContext).setTitle(R.string.my_publish);
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new HomeDynamicAdapter(true, mContext, Glide.with(this), dynamics);
        mRecycler.setAdapter(adapter);


        DLUtils.setSwipeColors(mContext,mSwipe);
        mSwipe.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this,mRecycler);
        adapter.setEnableLoadMore(false);


        // Calls pauseRequests() while a fling settles and resumeRequests() in every other state. An
        // IllegalStateException from resumeRequests() is ignored so scrolling goes on.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING){
                    Glide.with(mContext).pauseRequests();
                }else {
                    try{
                        Glide.with(mContext).resumeRequests();
                    }catch (IllegalStateException e){}
                }
            }
        });


        // Runs after the refresh and load-more listeners are set, so the first fetch can drive the
        // spinner.
        onRefresh();


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The click position indexes `dynamics` directly, so adapter positions and list
                // indices are taken to match.
                final ResponsePost.RowsBean dataRow = dynamics.get(position).getDataRow();

                switch (view.getId()) {
                    case R.id.item_home_header_more:
                        new ShareHelper(mContext,
                                dataRow.getTitle(),
                                dataRow.getShare_url(),
                                dataRow.getOrigin_url(),
                                dataRow.getId(),
                                17==dataRow.getItemType()
                        );
                        break;
                    case R.id.item_home_footer_deleteRoot:
                        deleteItem(position, dataRow.getId());
                        break;
                }
            }
        });


    }



    /**
     * The response can arrive after a refresh or another delete has changed the list, so onSuccess
     * re-checks the position before removing anything.
     */
    private void deleteItem(final int position, final int postId) {
        request = ApiService.deletePost(postId, new ApiCallback<ResponseNone>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // The dialog is dismissed whatever value isLoading has.
                dismissLoading();
            }

            @Override
            public void onSuccess(ResponseNone result) {
                // A stale position is skipped, for example when the list shrank below `position`
                // or a refresh put a different post id there.
                if (dynamics.size()<=position || dynamics.get(position).getDataRow().getId() != postId){
                    return;
                }

                dynamics.remove(position);
                // When the last row goes, a full notify lets the adapter switch to the empty view
                // set just below.
                if (dynamics.size() <= 0){
                    adapter.notifyDataSetChanged();
                }else{
                    adapter.notifyItemRemoved(position);
                    // With 5 rows and position 1, the list holds 4 after removal and itemCount is
                    // 4-1 = 3, so positions 1 to 3 are rebound.
                    int itemCount = dynamics.size()-position;
                    adapter.notifyItemRangeChanged(position,itemCount);
                }



                if (dynamics.size() <= 0){
                    showEmptyView();
                }
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                // On failure the row stays in the list and the error goes to ExceptionHandler.
                ExceptionHandler.handleException(mContext, e);
            }
        });
    }

    private void dismissLoading() {
        baseDismissLoading();
    }

    /**
     * Cancelling the dialog passes request to cancelRequests when it is non-null and isCanceled()
     * returns false.
     */
    private void showLoading() {
        baseShowLoading(true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (request!=null&&!request.isCanceled()){
                    ApiService.cancelRequests(request);
                }
            }
        });
    }



    @Override
    public void onRefresh() {
        // A refresh always asks for page 1, whatever `page` currently holds.
        loadPosts(true,1);

    }



    /**
     * `isRefresh` selects both the progress UI (the pull spinner or the load-more footer) and
     * whether rows replace the list or are appended to it.
     */
    private void loadPosts(final boolean isRefresh, final int pageNum){
        ApiService.fetchPosts(pageNum, new ApiCallback<ResponsePost>() {
            @Override
            public void onStart() {
                if (isRefresh){
                    showRefreshing();
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (isRefresh){
                    hideRefreshing();
                }else{
                    completeLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponsePost result) {
                ArrayList<ResponsePost.RowsBean> rows = result.getData().getRows();

                // An empty page shows the empty view only on a refresh of an empty list. A refresh
                // that returns nothing while rows are shown keeps those rows and ends load-more
                // instead.
                if (rows == null || rows.size()<=0){
                    if (isRefresh && dynamics.size()<=0){
                        showEmptyView();
                    }else{
                        showLoadMoreEnd();
                    }
                    return;
                }

                // Example: with `page` at 2, a load-more requests page 3, and on success `page`
                // becomes 2 + 1 = 3, so the next request is page 4.
                page = isRefresh?1:page+1;
                if (isRefresh){
                    dynamics.clear();
                    dynamics.addAll(CommonUtils.toDynamicModels(rows));
                    // The same list instance is handed back to the adapter after it is cleared and
                    // refilled.
                    adapter.setNewData(dynamics);
                }else{
                    dynamics.addAll(CommonUtils.toDynamicModels(rows));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(mContext, e);
            }
        });
    }

    private void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    private void showEmptyView() {
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(R.layout.view_empty);
    }

    private void completeLoadMore() {
        // Calls loadMoreComplete only while the footer is in its loading state, so the refresh
        // path never resets it.
        if (adapter != null && adapter.isLoading()){
            adapter.loadMoreComplete();
        }
    }

    private void showRefreshing() {
        // If the user's pull already shows the spinner, it is not set again.
        if (mSwipe!=null&&!mSwipe.isRefreshing()){
            mSwipe.setRefreshing(true);
        }
    }

    private void hideRefreshing() {
        if (mSwipe!=null){
            mSwipe.setRefreshing(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_publish;
    }

    @Override
    public void onLoadMoreRequested() {
        // `page` is left unchanged here and advances only when loadPosts receives rows, so a
        // failed or empty load-more asks for the same page next time.
        loadPosts(false, page+1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video playback is paused and resumed through GSYVideoManager together with the activity.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }
}
