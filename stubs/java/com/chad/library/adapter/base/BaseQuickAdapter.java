/*
 * Rows run as the data rows, then one footer row holding every footer view, then one load-more
 * row; while the data is empty and an empty view is set, that single empty row replaces them all.
 * A load-more row bound in its default state switches to loading and posts onLoadMoreRequested on
 * the RecyclerView, and loadMoreComplete, loadMoreFail and loadMoreEnd change its status and
 * rebind it. expand and collapse insert or remove the shown sub items in mData itself.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter. Rows are the data rows, then
 * the footer row and the load-more row; an empty view replaces them all while the data is empty.
 * Positions given to listeners and to expand/collapse are data positions.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int LOADING_VIEW = 0x222;
    private static final int FOOTER_VIEW = 0x333;
    private static final int EMPTY_VIEW = 0x555;
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_FAIL = 2;
    private static final int STATUS_END = 3;

    protected Context mContext;
    protected List<T> mData;
    private int mLayoutResId;
    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyLayout;
    private LinearLayout mFooterLayout;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private int mLoadStatus = STATUS_DEFAULT;
    private OnItemClickListener mOnItemClickListener;
    OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mLoadMoreListener != null) {
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadStatus = STATUS_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setEmptyView(int layoutResId) {
        setEmptyView(LayoutInflater.from(mRecyclerView.getContext()).inflate(layoutResId, mRecyclerView, false));
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int index = mFooterLayout.getChildCount();
        mFooterLayout.addView(footer);
        if (index == 0 && getEmptyViewCount() == 0) {
            notifyItemInserted(mData.size());
        }
        return index;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoading = false;
        mRecyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldCount == 0 && newCount == 1) {
            mLoadStatus = STATUS_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void loadMoreComplete() {
        setLoadStatus(STATUS_DEFAULT);
    }

    public void loadMoreFail() {
        setLoadStatus(STATUS_FAIL);
    }

    public void loadMoreEnd() {
        setLoadStatus(STATUS_END);
    }

    private void setLoadStatus(int status) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadStatus = status;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public int expand(int position) {
        return expand(position, true);
    }

    /** Inserts the sub items (and those of expanded sub items) after the row; returns how many. */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        IExpandable item = (IExpandable) mData.get(position);
        List<T> rows = new ArrayList<>();
        if (!item.isExpanded()) {
            item.setExpanded(true);
            addShownSubItems(item, rows);
            mData.addAll(position + 1, rows);
        }
        notifyExpandChange(position, animate, rows.size(), true);
        return rows.size();
    }

    /** Removes the rows shown under the item; returns how many. */
    public int collapse(int position, boolean animate) {
        IExpandable item = (IExpandable) mData.get(position);
        List<T> rows = new ArrayList<>();
        addShownSubItems(item, rows);
        mData.subList(position + 1, position + 1 + rows.size()).clear();
        item.setExpanded(false);
        notifyExpandChange(position, animate, rows.size(), false);
        return rows.size();
    }

    @SuppressWarnings("unchecked")
    private void addShownSubItems(IExpandable item, List<T> rows) {
        List<T> subItems = item.getSubItems();
        if (!item.isExpanded() || subItems == null) {
            return;
        }
        for (T sub : subItems) {
            rows.add(sub);
            if (sub instanceof IExpandable) {
                addShownSubItems((IExpandable) sub, rows);
            }
        }
    }

    private void notifyExpandChange(int position, boolean animate, int count, boolean inserted) {
        if (!animate) {
            notifyDataSetChanged();
            return;
        }
        notifyItemChanged(position);
        if (inserted) {
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyItemRangeRemoved(position + 1, count);
        }
    }

    private int getEmptyViewCount() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getLoadMoreViewCount() {
        return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    private int getLoadMoreViewPosition() {
        return mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        return mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        // This stub has no header rows, so adapter and data positions coincide, unlike the
        // library, which offsets data rows by its header count.
        if (position < mData.size()) {
            return getDefItemViewType(position);
        }
        return position - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final K holder;
        if (viewType == EMPTY_VIEW) {
            holder = (K) new BaseViewHolder(mEmptyLayout);
        } else if (viewType == FOOTER_VIEW) {
            holder = (K) new BaseViewHolder(mFooterLayout);
        } else if (viewType == LOADING_VIEW) {
            // Unlike the library, which inflates its LoadMoreView layout here, this stub's
            // load-more row is a plain TextView whose text onBindViewHolder sets from the status.
            TextView loadMoreView = new TextView(mContext);
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadMoreView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            loadMoreView.setPadding(0, padding, 0, padding);
            holder = (K) new BaseViewHolder(loadMoreView);
            loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the failed row asks again.
                    if (mLoadStatus == STATUS_FAIL) {
                        mLoadStatus = STATUS_DEFAULT;
                        notifyItemChanged(holder.getLayoutPosition());
                    }
                }
            });
        } else {
            holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null && holder.getLayoutPosition() >= 0) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition());
                    }
                }
            });
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                if (mLoadStatus == STATUS_DEFAULT) {
                    mLoadStatus = STATUS_LOADING;
                    if (!mLoading) {
                        mLoading = true;
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mLoadMoreListener.onLoadMoreRequested();
                            }
                        });
                    }
                }
                ((TextView) holder.itemView).setText(mLoadStatus == STATUS_LOADING ? "正在加载中..."
                        : mLoadStatus == STATUS_FAIL ? "加载失败，请点我重试" : "没有更多数据");
                break;
            default:
                convert(holder, mData.get(position));
                break;
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
