package com.drasatix.dl_android.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical grid whose wrap_content height is the sum of all its rows, for a grid inside a
 * scrolling parent.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /**
     * onMeasure reads the children at their new positions, so adapter changes apply in one pass,
     * with no pre-layout at the old ones.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int spans = getSpanCount();
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / spans;
        int height = getPaddingTop() + getPaddingBottom();
        for (int row = 0; row * spans < state.getItemCount(); row++) {
            int rowHeight = 0;
            for (int i = row * spans; i < Math.min(state.getItemCount(), (row + 1) * spans); i++) {
                View child = recycler.getViewForPosition(i);
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
                child.measure(getChildMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY, p.leftMargin + p.rightMargin, p.width, false),
                        getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, p.topMargin + p.bottomMargin, p.height, true));
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + p.topMargin + p.bottomMargin);
                recycler.recycleView(child);
            }
            height += rowHeight;
        }
        setMeasuredDimension(width, View.resolveSize(height, heightSpec));
    }
}
