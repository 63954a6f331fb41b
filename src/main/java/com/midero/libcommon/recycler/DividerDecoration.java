/*
 * Draws a solid divider under each item except the last: getItemOffsets reserves height pixels
 * below the item and onDraw paints that reserved strip in the paint's colour. Instances are made
 * only through Builder.
 */
package com.midero.libcommon.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A coloured gap of a fixed height below every item but the last.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    private DividerDecoration(int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Item count minus one is the last position; e.g. with 5 items positions 0 to 3 get a gap
        // and 4 none. A removed view reports NO_POSITION (-1), which is below the bound, so it
        // still gets the gap.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // The strip starts at the child's bottom edge, inside the space getItemOffsets
                // reserved, using layout bounds so translation is not followed.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }

    public static class Builder {

        private final Context context;
        private int color;
        private int height;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder setHeightResource(@DimenRes int resId) {
            height = context.getResources().getDimensionPixelSize(resId);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(color, height);
        }
    }
}
