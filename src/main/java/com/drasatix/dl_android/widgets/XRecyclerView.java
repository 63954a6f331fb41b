package com.drasatix.dl_android.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that, with setMaxItem(true), grows to show every item instead of scrolling within
 * the height its parent offers.
 */
public class XRecyclerView extends RecyclerView {

    private boolean maxItem;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxItem(boolean maxItem) {
        this.maxItem = maxItem;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, maxItem ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightSpec);
    }
}
