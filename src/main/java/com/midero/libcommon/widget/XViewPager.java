/*
 * Returns false from both touch hooks while paging is disabled, so the pager neither takes touches
 * from its pages nor drags; otherwise ViewPager handles them as usual.
 */
package com.midero.libcommon.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages still change through setCurrentItem.
 */
public class XViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        // Takes effect with the next touch event; no redraw is needed.
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
