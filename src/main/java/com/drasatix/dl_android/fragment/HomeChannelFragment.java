/*
 * Shows one tag's feed in a pull-to-refresh list and reports how long the user reads it. The
 * presenter loads pages and calls back into showPostData, which merges results into the shared
 * dynamics list that the adapter displays. A refresh prepends newer pages and load-more appends
 * older ones. A scroll listener releases videos that leave the screen, pauses image loads during
 * flings, and posts footer and scroll-direction events. A static handler runs the read timer,
 * driven by visibility changes and list touches. The presenter and adapter are created in
 * setupViews, so callbacks that use them rely on it having run first.
 */
package com.drasatix.dl_android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasatix.dl_android.BaseFragment;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.adapter.HomeDynamicAdapter;
import com.drasatix.dl_android.model.DynamicModel;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.event.EventArticleFavourite;
import com.drasatix.dl_android.model.event.EventHomeChannelListScrolled;
import com.drasatix.dl_android.model.event.EventLogoutAndIn;
import com.drasatix.dl_android.model.event.EventScrollTopAndRefresh;
import com.drasatix.dl_android.model.event.EventShowMainFooter;
import com.drasatix.dl_android.model.response.ResponsePost;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.utils.RecyclerVideoHelper;
import com.drasatix.dl_android.utils.ShareHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import app.contract.PostActionContract;
import app.presenter.PostLikePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeChannelFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        PostActionContract.PostActionView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bundle keys that newInstance writes and onAttach reads back.
     */
    private static String argIdKey = "ARG_ID";
    private static String argPositionKey = "ARG_POSITION";

    /**
     * Storing the tab position and tag id in the arguments Bundle keeps them across fragment
     * recreation.
     */
    public static HomeChannelFragment newInstance(int position, int tagId) {

        HomeChannelFragment fragment = new HomeChannelFragment();
        Bundle args = new Bundle();
        args.putInt(argIdKey, tagId);
        args.putInt(argPositionKey, position);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.swipe_recycler_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.swipe_recycler_swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.swipe_recycler_tips_num)
    TextView mTvTipNum;

    private RecyclerVideoHelper videoHelper;

    private PostLikePresenter presenter;
    private HomeDynamicAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Both are refreshed on every scroll and used by the video-release check in onScrolled.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    /**
     * Page number of the last appended batch; onLoadMoreRequested asks for the page one below it.
     */
    private int loadMorePage;

    /**
     * Handed to the adapter in setupViews and then changed in place, with each change followed by
     * a notify call.
     */
    private ArrayList<DynamicModel> dynamics = new ArrayList<>();

    private int position;
    private int tagId; // 每一个Fragment对应一个tagId

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribers get events only between onStart and onStop; a sticky favourite event posted
        // in between arrives on the next register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_channel;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        assert arguments != null;
        // Arguments are read only while the field is still non-positive, so a value set by
        // updateTag is not overwritten when the fragment is attached again.
        if (tagId <= 0)
            tagId = arguments.getInt(argIdKey);
        if (position <= 0)
            position = arguments.getInt(argPositionKey);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setupViews(boolean isFirstLoad, View rootView, Bundle savedInstanceState) {

        // All setup is guarded by isFirstLoad; otherwise the method does nothing.
        if (isFirstLoad) {
            presenter = new PostLikePresenter(activity, this);
            adapter = new HomeDynamicAdapter(false, activity, Glide.with(this), dynamics, -1);
            layoutManager = new LinearLayoutManager(activity);
            mRecycler.setLayoutManager(layoutManager);
            mRecycler.setAdapter(adapter);
            mSwipe.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), Color.BLUE, Color.RED);

            // The refresh spinner travels from the toolbar interval down to 1.5 times the header
            // height; with a 100 px header, endOffset is 150.
            int headerOffset = (int) activity.getResources().getDimension(R.dimen.height_home_channel_toolbar_interval);
            int endOffset = (int) (activity.getResources().getDimension(R.dimen.height_item_home_header) * 1.5);
            mSwipe.setProgressViewOffset(true, headerOffset, endOffset);

            mSwipe.setOnRefreshListener(this);
            adapter.setOnLoadMoreListener(this, mRecycler);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    switch (view.getId()) {

                        case R.id.item_home_header_last_read_refresh_root:
                            scrollToTopAndRefresh();
                            break;

                        case R.id.item_home_header_more:
                            ResponsePost.RowsBean dataRow = dynamics.get(position).getDataRow();
                            new ShareHelper(activity, dataRow.getTitle(),
                                    dataRow.getShare_url(), dataRow.getOrigin_url(), dataRow.getId(),
                                    17 == dataRow.getItemType());
                            break;
                    }
                }
            });

            // Load-more starts disabled while the list is empty; showPostData re-enables it after
            // a refresh.
            if (dynamics.size() <= 0)
                adapter.setEnableLoadMore(false);

            int screenHeight = CommonUtil.getScreenHeight(activity);
            // The helper watches the video view id within the band from 0 to the screen height.
            videoHelper = new RecyclerVideoHelper(R.id.item_home_video_video, 0, screenHeight);

            // A single instance is kept so that removeCallbacks can cancel exactly this task.
            showFooterTask = new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventShowMainFooter());
                }
            };

            mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Set only while a finger drags the list, so onScrolled posts direction events for
                // drags but not for flings.
                boolean isDragging;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    videoHelper.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // On IDLE the 8 s footer task is restarted when the tab is visible,
                            // then execution falls through into default (there is no break).
                            handler.removeCallbacks(showFooterTask);
                            if (visibleToUser)
                                handler.postDelayed(showFooterTask, footerDelayMillis);

                        default:
                            isDragging = false;
                            // Glide.with throws IllegalStateException for a destroyed activity;
                            // this path swallows it.
                            try {
                                Glide.with(activity).resumeRequests();
                            } catch (IllegalStateException e) {
                            }
                            break;

                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            // Starting a drag cancels any pending footer task.
                            handler.removeCallbacks(showFooterTask);
                            isDragging = true;
                            Glide.with(activity).resumeRequests();
                            break;

                        case RecyclerView.SCROLL_STATE_SETTLING:
                            // Image requests are paused while the list is flinging and resumed in
                            // the other states.
                            Glide.with(activity).pauseRequests();
                            isDragging = false;
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // 视频
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    videoHelper.onScroll(recyclerView, firstVisiblePosition, lastVisiblePosition);

                    // For example, if a player tagged with HomeDynamicAdapter plays item 2 while
                    // items 5 to 9 are visible and it is not fullscreen, all videos are released
                    // and the items are rebound.
                    if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                        int playPosition = GSYVideoManager.instance().getPlayPosition();
                        if (GSYVideoManager.instance().getPlayTag().equals(HomeDynamicAdapter.class.getSimpleName())) {
                            if ((playPosition < firstVisiblePosition) || (playPosition > lastVisiblePosition)) {
                                if (!GSYVideoManager.isFullState(getActivity())) {
                                    GSYVideoManager.releaseAllVideos();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    // Scroll-direction events come only from the visible tab.
                    if (!visibleToUser) return;

                    // With a touch slop of 8 px, a drag of dy 12 posts an event but dy 5 does not;
                    // downward content movement (dy > 0) posts false and upward posts true.
                    if (isDragging && Math.abs(dy) >= ViewConfiguration.get(activity).getScaledTouchSlop()) {
                        if (dy > 0) {
                            EventBus.getDefault().post(new EventHomeChannelListScrolled(false));

                        } else if (dy < 0) {
                            EventBus.getDefault().post(new EventHomeChannelListScrolled(true));
                        }
                    }
                    // At the very top, true is posted whether or not a drag is in progress.
                    if (!recyclerView.canScrollVertically(-1))
                        EventBus.getDefault().post(new EventHomeChannelListScrolled(true));
                }
            });
            // Each touch updates lastTouchTime for ReadTimeTask; returning false leaves the event
            // to the RecyclerView's normal handling.
            mRecycler.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    lastTouchTime = System.currentTimeMillis();
                    return false;
                }
            });
        }
    }

    /**
     * Page of the newest loaded batch; onRefresh asks for the page one above it.
     */
    private int refreshPage = 0;
    /**
     * Id of the first item with a data row, taken before new rows are prepended; it keeps its old
     * value when the list is empty.
     */
    private int lastArticleId;

    @Override
    public void showPostData(boolean isRefresh, ResponsePost.PostData responseBean) {

        List<ResponsePost.RowsBean> rows = responseBean.getRows();
        // The first refresh into an empty list sets both counters, e.g. page 5 gives refreshPage =
        // loadMorePage = 5.
        if (dynamics.size() <= 0 && isRefresh) {
            refreshPage = responseBean.getPage();
            loadMorePage = responseBean.getPage();
        }
        if (isRefresh) {
            if (dynamics.size() > 0){
                ResponsePost.RowsBean dataRow = dynamics.get(0).getDataRow();
                // Skips leading items without a data row; the loop has no bound, so it needs at
                // least one such item in the list.
                int i = 0;
                while (dataRow == null) {
                    dataRow = dynamics.get(++i).getDataRow();
                }
                lastArticleId = dataRow.getId();
            }
            adapter.setPosition(lastArticleId);
            if (rows.size() <= 0) {
                // 没有最新数据
                if (dynamics.size() > 0)
                    showNewDataTip(activity, 0);
            } else {
                // 下拉刷新成功,且有新数据
                refreshPage = responseBean.getPage();
                // The tip shows the count of new rows, which are prepended above the existing
                // items.
                showNewDataTip(activity, rows.size());
                dynamics.addAll(0, CommonUtils.toDynamicModels(rows));
                // After the prepend, size <= rows.size() means the list was empty before, so the
                // adapter gets it through setNewData; otherwise the whole set is renotified.
                if (dynamics.size() <= rows.size()) {
                    adapter.setNewData(dynamics);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            adapter.setEnableLoadMore(true);

        } else {
            if (rows.size() <= 0) {
                // 已经没有更多数据了
                showLoadMoreEnd();
            } else {
                // 上拉加载更多成功，且有数据
                loadMorePage = responseBean.getPage();
                // Older rows go to the end of the list.
                dynamics.addAll(CommonUtils.toDynamicModels(rows));
                adapter.notifyDataSetChanged();
            }
        }
        // Either path ends in the empty view if the list still has no items.
        if (dynamics.size() <= 0) {
            showEmptyView();
        }
    }

    private void showNewDataTip(Activity activity, int size) {
        // The tip appears only when the view is bound and the tab is visible.
        if (mTvTipNum != null && visibleToUser) {
            mTvTipNum.setText(size > 0 ?
                    activity.getResources().getString(R.string.update_num_data, String.valueOf(size)) :
                    activity.getResources().getString(R.string.no_more_new_data));
            mTvTipNum.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tip_enter_from_top);
            mTvTipNum.startAnimation(animation);
            mTvTipNum.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Unbinding can null the view during the 2000 ms delay, hence the check.
                    if (mTvTipNum != null)
                        mTvTipNum.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    private void showLoadMoreEnd() {
        adapter.loadMoreEnd();
        // Reaching the end also asks the main screen to show its footer.
        EventBus.getDefault().post(new EventShowMainFooter());
    }

    /**
     * Start of the current read period; 0 means the timer is paused, and ReadTimeTask then reports
     * nothing.
     */
    private long readStartTime;
    /**
     * Updated by list touches and on becoming visible; ReadTimeTask measures idle time from it.
     */
    private long lastTouchTime;
    /**
     * Gate for tips, scroll events, refresh on double-click and reloads in resetList.
     */
    private boolean visibleToUser;

    @Override
    protected void onVisibleChanged(boolean isFirstVisible, boolean isVisible) {

        visibleToUser = isVisible;

        Log.i(TAG, "CurrentTagId = " + tagId + ", isFirstVisible == " + isFirstVisible + ", isVisible == " + isVisible);
        // The first time the tab becomes visible, page 0 is loaded as a refresh.
        if (isFirstVisible) {
            presenter.loadPosts(tagId, true, 0);
        }

        if (!isVisible) {
            // Hiding reports at once when logged in, then clears readStartTime.
            pauseReadTimer();
        } else {
            // Both times are reset, so the idle interval and the read period start at zero.
            lastTouchTime = readStartTime = System.currentTimeMillis();
            // The periodic timer is scheduled here only on later visibilities and only for a
            // logged-in user.
            if (!isFirstVisible && LoginInfo.getInstance().isLogin()) {
                readTimeTask = new ReadTimeTask(false);
                handler.postDelayed(readTimeTask, readTimerDelayMillis);
            }
        }
    }

    @Override
    public void onLoadFinished(boolean isRefresh, boolean isError) {

        hideLoading();
        if (isError) {
            // 请求失败,展示稍后重试页面
            if (dynamics.size() <= 0) {
                View retryView = activity.getLayoutInflater().inflate(R.layout.view_error, mRecycler, false);
                Button btnRetry = retryView.findViewById(R.id.error_retry_view);
                adapter.setEmptyView(retryView);
                btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while a refresh is already running.
                        if (mSwipe.isRefreshing())
                            return;

                        // A retry starts again from page 0, as the first load does.
                        refreshPage = 0;
                        presenter.loadPosts(tagId, true, refreshPage);
                    }
                });
            }

        } else {

            if (dynamics.size() <= 0) {
                showEmptyView();
            } else {
                // A successful completion that is not a refresh marks load-more as ended.
                if (!isRefresh) {
                    // 已经加载完所有数据
                    showLoadMoreEnd();
                }
            }
        }
    }

    @Override
    public void showLoading() {
        // The spinner is not restarted if it is already showing; the null check covers views that
        // are unbound.
        if (mSwipe != null && !mSwipe.isRefreshing()) {
            mSwipe.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (mSwipe != null) {
            mSwipe.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreFinished(boolean isError) {
        // Calls that arrive while no load-more is pending are ignored.
        if (adapter.isLoading()) {
            if (isError)
                adapter.loadMoreFail();
            else adapter.loadMoreComplete();
        }
    }

    public void showEmptyView() {
        adapter.setEmptyView(R.layout.view_empty);
    }

    @Override
    public void onRefresh() {
        // For example, with refreshPage 5 this requests page 6.
        presenter.loadPosts(tagId, true, refreshPage + 1);
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with loadMorePage 5 this requests page 4.
        presenter.loadPosts(tagId, false, loadMorePage - 1);
    }

    /**
     * The latest read-timer task; each ReadTimeTask constructor cancels whatever this holds, so at
     * most one runs on the handler per fragment.
     */
    private Runnable readTimeTask;
    private Runnable showFooterTask;

    @Override
    public void showReadTimeSaved(long readStartTime) {
        // The presenter's callback restarts the measured read period from the given time.
        this.readStartTime = readStartTime;
    }

    /**
     * Without a threadMode, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEventDoubleClick(EventScrollTopAndRefresh scrollEvent) {
        scrollToTopAndRefresh();
    }

    private void scrollToTopAndRefresh() {
        // Only the visible tab with bound views scrolls and refreshes, so one broadcast event
        // affects one tab.
        if (visibleToUser && mRecycler != null && mSwipe != null) {
            mRecycler.getLayoutManager().scrollToPosition(0);
            onRefresh();
        }
    }

    /**
     * Because the event is sticky, a favourite change posted while the fragment was stopped is
     * delivered when onStart registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFavouriteChanged(EventArticleFavourite favouriteEvent) {
        int articleId = favouriteEvent.getArticleId();
        int isFavourite = favouriteEvent.isFavourite() ? 1 : 0;

        int size = dynamics.size();
        for (int i = 0; i < size; i++) {
            DynamicModel dynamicModel = dynamics.get(i);
            ResponsePost.RowsBean dataRow = dynamicModel.getDataRow();
            if (dataRow != null) {
                if (articleId == dataRow.getId()) {
                    dataRow.setIsFavorite(isFavourite);
                    adapter.notifyItemChanged(i);
                    // The sticky event is removed only after a match; if no item matches, it stays
                    // and is delivered again on the next register.
                    EventBus.getDefault().removeStickyEvent(favouriteEvent);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void updateTag(int position, int tagId) {

        // Calling with the same tab position and tag keeps the current list.
        if (this.tagId != tagId || this.position != position) {
            loadMorePage = 0;
            refreshPage = 0;
            this.tagId = tagId;
            this.position = position;

            resetList();
        }
    }

    private void resetList() {
        loadMorePage = 0;
        refreshPage = 0;

        // The adapter is notified only when items were actually removed.
        if (dynamics.size() != 0) {
            dynamics.clear();
            adapter.notifyDataSetChanged();
        }
        // A hidden fragment is cleared but does not reload here.
        if (visibleToUser) {
            adapter.setEnableLoadMore(false);
            presenter.loadPosts(tagId, true, refreshPage);
        }
    }

    @Subscribe
    public void onLoginEvent(EventLogoutAndIn loginEvent) {
        // A logout does not clear the list; only a login reloads it.
        if (loginEvent.isLogin()) {
            resetList();
        }
    }

    private void pauseReadTimer() {
        // Any playing video is paused when the tab is hidden.
        GSYVideoManager.onPause();
        if (LoginInfo.getInstance().isLogin())
            (readTimeTask = new ReadTimeTask(true)).run();
        // A zero start time blocks any later report until the tab is visible again.
        readStartTime = 0;

        if(mTvTipNum != null && mTvTipNum.getVisibility() == View.VISIBLE){
            mTvTipNum.setVisibility(View.GONE);
        }
    }

    public int getFirstVisiblePosition() {
        // Holds 0 until the first scroll callback.
        return firstVisiblePosition;
    }

    /**
     * Reports the read time of the current tag when the user touched the list recently;
     * otherwise restarts the read timer.
     */
    class ReadTimeTask implements Runnable {

        /**
         * True for the one-off report from pauseReadTimer, false for the periodic timer.
         */
        boolean immediate;

        ReadTimeTask(boolean immediate) {
            // This cancels the task currently held in the field; when called from run, that task
            // has already been dequeued.
            handler.removeCallbacks(readTimeTask);
            this.immediate = immediate;
        }

        @Override
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();

            // The next run is scheduled before the check, so the timer keeps going whether or not
            // it reports, and stops once the tab is hidden.
            if (!immediate && visibleToUser)
                handler.postDelayed(readTimeTask = new ReadTimeTask(false), readTimerDelayMillis);

            final long timeInterval = currentTimeMillis - lastTouchTime;
            Log.i(TAG, "HashCode(" + HomeChannelFragment.this.hashCode() + ") TimeInterval = " + timeInterval);
            // For example, a last touch 15 s ago gives 15000, which is inside 2000 to 32000, so
            // the time is reported; 1 s or 40 s ago instead restarts the period.
            if (timeInterval <= 32000 && timeInterval >= 2000 && readStartTime > 0 && dynamics.size() > 0) {
                presenter.reportReadTime(tagId, readStartTime);
                Log.i(TAG, "postReadTime ====>>>>> isVisible = " + visibleToUser + ", isVisible() = " + isVisible() + ", tagId = " + tagId + ", timeRead = " + (System.currentTimeMillis() - readStartTime));
            } else {
                // After a report, readStartTime is left unchanged here; only showReadTimeSaved
                // moves it forward.
                readStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * One handler is shared by every instance; removeCallbacks removes only the given runnable, so
     * fragments do not cancel each other's tasks.
     */
    private static Handler handler = new Handler();
    /**
     * readTimerDelayMillis is the read-timer period, and footerDelayMillis is the idle time before
     * the footer is shown.
     */
    private static final int readTimerDelayMillis = 10000;
    private static final int footerDelayMillis = 8000;
}
