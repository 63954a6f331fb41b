/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more, and lets the user
 * mark one or all of them read. MessageListPresenter does the loading and marking and reports back
 * through the view methods here, chiefly showData and notifyMessageItemReadChanged. The messages
 * list is handed to the adapter, and changes to it are followed by adapter notify calls. page
 * tracks the last page shown, and allRead whether mark-all has already succeeded.
 */
package com.drasatix.dl_android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.contract.MessageContract;
import app.presenter.MessageListPresenter;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasatix.dl_android.adapter.MsgCenterAdapter;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.response.ResponseMessage;
import com.drasatix.dl_android.model.response.ResponseMessage.MessageBean;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.ToastUtils;

import java.util.ArrayList;

public class MsgCenterActivity extends BaseActivity implements SwipeRefreshLayout
    .OnRefreshListener, MessageContract.MessageView, BaseQuickAdapter.RequestLoadMoreListener {

  @BindView(R.id.msg_header)
  HeaderBar mHeader;
  @BindView(R.id.msg_recycler)
  RecyclerView mRecycler;
  @BindView(R.id.msg_swipe)
  SwipeRefreshLayout mSwipe;
  private MessageListPresenter presenter;
  private MsgCenterAdapter adapter;
  private ArrayList<MessageBean> messages = new ArrayList<>();
  private boolean allRead;
  private int page = 1;
  private int pageSize = 20;

  public static void start(Context context) {
    // Without a login the message list is never opened; the login screen is started instead.
    if (LoginInfo.getInstance().isLogin()) {
      context.startActivity(new Intent(context, MsgCenterActivity.class));
    } else {
      LoginActivity.start(context);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_msg;
  }

  @Override
  protected void initViews() {
    immersiveWhite();

    mHeader.setActivity(this).setTitle(R.string.my_message)
        .setRightText(R.string.all_read_already, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // allRead stops mark-all from being sent again once every message has been marked
            // read, until the next refresh.
            if (!allRead) {
              // -1 marks every message as read
              presenter.markItemRead(-1, 0);
            }
          }
        });

    presenter = new MessageListPresenter(this, this);

    mSwipe.setOnRefreshListener(this);
    CommonUtils.setRefreshColors(mContext, mSwipe);

    mRecycler.setLayoutManager(new LinearLayoutManager(this));
    adapter = new MsgCenterAdapter(mContext, messages);
    mRecycler.setAdapter(adapter);
    adapter.setOnLoadMoreListener(this, mRecycler);

    // The first refresh is started once the adapter and load-more listener are in place.
    onRefresh();

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
        // The message's scheme string is opened as a view intent, and the item is then marked read
        // only if it isn't already.
        MessageBean bean = messages.get(pos);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(bean.getScheme()));
        com.midero.libcommon.utils.ActivityUtils.safeStartActivity(mContext, intent);

        // status 10 means read
        if (bean.getStatus() != 10) {
          presenter.markItemRead(pos, bean.getId());
        }
      }
    });
  }

  @Override
  public void showData(boolean isRefresh, ResponseMessage.MessageData data) {
    final ArrayList<MessageBean> rows = data.getRows();
    // page becomes 1 on refresh and grows by one on each load-more result, before the row check,
    // so after a refresh and two load-more results it is 3; onLoadMoreRequested always asks for
    // page + 1.
    page = isRefresh ? 1 : ++page;

    // A load-more with no rows ends paging; a refresh is always handled here, even when empty, so
    // stale rows are cleared.
    if (rows != null && rows.size() > 0 || isRefresh) {
      if (isRefresh) {
        messages.clear();
        // a refresh may bring new unread messages, so mark-all is offered again
        allRead = false;
        mHeader.setRightTextColor(getResources().getColor(R.color.text_black_333));
        if (rows != null) {
          messages.addAll(rows);
        }
      } else {
        messages.addAll(rows);
      }

      if (messages != null && messages.size() > 0) {
        adapter.notifyDataSetChanged();
      } else {
        // An empty list after a refresh shows the empty layout instead of the rows.
        showEmpty();
      }
    } else {
      showLoadMoreEnd();
    }
  }

  @Override
  public void notifyMessageItemReadChanged(int pos) {
    // A negative pos answers the mark-all request, which sends -1; it marks every loaded message
    // read and greys the header action.
    if (pos < 0) {
      for (MessageBean bean : messages) {
        bean.setStatus(10);
      }
      allRead = true;

      mHeader.setRightTextColor(getResources().getColor(R.color.text_gray_999));

      adapter.notifyDataSetChanged();
    } else {
      messages.get(pos).setStatus(10);
      adapter.notifyItemChanged(pos);
    }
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
  public void onLoadMoreRequested() {
    presenter.loadMessages(false, page+1, pageSize);
  }

  @Override
  public void onRefresh() {
    // A refresh always restarts at page 1 with the same page size of 20.
    presenter.loadMessages(true, 1, pageSize);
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
    adapter.setEmptyView(R.layout.view_empty);
  }

  @Override
  public void showRefreshError() {
    ToastUtils.show("数据加载失败");
  }

  @Override
  public void hideLoadingMore() {
    // loadMoreComplete is only called while a load-more is running, so a finished refresh leaves
    // the load-more footer alone.
    if (adapter.isLoading()) {
      adapter.loadMoreComplete();
    }
  }
}
