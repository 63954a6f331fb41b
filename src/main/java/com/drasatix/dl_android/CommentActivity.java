/*
 * Lists one post's comments and adds new ones. initViews wires the views and calls onRefresh,
 * which loads page 1; load-more asks for the page after currentPage. A successful page replaces
 * the shared list (page 1) or extends it, and a short page ends load-more. Sending checks login,
 * text and phone binding in that order, posts the comment and then reloads page 1.
 */
package com.drasatix.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.api.ApiService;
import net.callback.ApiCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasatix.dl_android.adapter.CommentAdapter;
import com.drasatix.dl_android.model.response.ResponseComments;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.utils.DLUtils;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.KeyboardUtils;
import com.midero.libcommon.utils.ToastUtils;

import java.util.ArrayList;

/**
 * The comments of one post, paged with pull-to-refresh and load-more, and a box to add one.
 */
public class CommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private static final String ARG_ID = "ARG_ID";
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout mSwipe;
    private EditText mInput;
    private CommentAdapter adapter;
    /**
     * The same list object is handed to the adapter; page results are written into it, and the
     * adapter is then told through setNewData or notifyDataSetChanged.
     */
    private ArrayList<ResponseComments.CommentsBean> comments = new ArrayList<>();
    private int postId;
    /**
     * The last page shown; pages start at 1.
     */
    private int currentPage = 1;

    public static void start(Activity activity, int postId) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(ARG_ID, postId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initViews() {
        // Without the extra the post id is 0.
        postId = getIntent().getIntExtra(ARG_ID, 0);
        HeaderBar header = findViewById(R.id.comment_header);
        header.setActivity(this).setTitle(R.string.comment_title);
        mSwipe = findViewById(R.id.comment_swipe);
        mInput = findViewById(R.id.comment_input);
        RecyclerView recycler = findViewById(R.id.comment_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this, comments);
        recycler.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recycler);
        // Load-more waits for the first page.
        adapter.setEnableLoadMore(false);
        CommonUtils.setRefreshColors(this, mSwipe);
        mSwipe.setOnRefreshListener(this);
        findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadComments(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // With currentPage at 2 this asks for page 3. currentPage moves only on success, so after
        // a failure the same page is asked for again.
        loadComments(currentPage + 1);
    }

    private void loadComments(final int page) {
        ApiService.fetchComments(postId, page, PAGE_SIZE, new ApiCallback<ResponseComments>() {
            @Override
            public void onStart() {
                // Only a first-page load shows the swipe spinner; later pages rely on the
                // adapter's load-more state.
                if (page == 1) {
                    mSwipe.setRefreshing(true);
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // The spinner is turned off on every loading change, whatever isLoading says.
                mSwipe.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseComments result) {
                ArrayList<ResponseComments.CommentsBean> rows = result.getData().getRows();
                // Updated only when a page arrives, so currentPage always names the last page
                // actually shown.
                currentPage = page;
                if (page == 1) {
                    comments.clear();
                    comments.addAll(rows);
                    adapter.setNewData(comments);
                } else {
                    comments.addAll(rows);
                    adapter.notifyDataSetChanged();
                }
                // A short page is the last one.
                if (rows.size() < PAGE_SIZE) {
                    // With PAGE_SIZE 20, a page of 7 rows ends load-more; a full page of 20 keeps
                    // it open, even if the next page then comes back empty.
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // Only when the merged list has nothing, e.g. page 1 returned zero rows.
                if (comments.isEmpty()) {
                    adapter.setEmptyView(R.layout.view_empty);
                }
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(mContext, e);
                // A failed first page only gets the handler's message; a failed later page also
                // takes the adapter out of its loading state.
                if (page > 1) {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    private void sendComment() {
        // Each check returns early, so a user who is not logged in is never asked about the text
        // or the phone binding.
        if (!DLUtils.checkLogin(mContext)) {
            return;
        }
        // Trimmed first, so input of only spaces counts as empty.
        String content = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.input_something_first);
            return;
        }
        if (!DLUtils.checkBindPhone(mContext)) {
            return;
        }
        ApiService.postComment(postId, content, new ApiCallback<ResponseNone>() {
            @Override
            public void onStart() {
                // The loading dialog opens when the request starts and closes on its next loading
                // change.
                baseShowLoading(false, null);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                baseDismissLoading();
            }

            @Override
            public void onSuccess(ResponseNone result) {
                ToastUtils.show(R.string.comment_publish_success);
                // The box is cleared only after success, so a failed post keeps the typed text.
                mInput.setText("");
                KeyboardUtils.hideSoftInput(mInput);
                // The new comment shows on the reloaded first page.
                onRefresh();
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(mContext, e);
            }
        });
    }
}
