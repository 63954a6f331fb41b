/*
 * Checks the photo viewer opened from posts in the liked list. The test favourites two posts and
 * opens LikeActivity. A tap on a grid cell must open PhotoViewActivity at that image, with an
 * index caption that follows paging. A tap on a single-image cover must open a one-page viewer
 * with no caption. A tap on a page closes the viewer in both cases.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.api.ApiService;
import com.drasatix.dl_android.model.response.ResponseBonus;
import com.drasatix.dl_android.adapter.PhotoViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerTestBase;

/** Job 8: a post's single image or grid cell opens the viewer at that image; swiping pages; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerJobTest extends ServerTestBase {

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out, so only visible
     * positions can be used here.
     */
    static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensAtTappedImagePagesAndCloses() {
        signIn("13800000008");
        // Two favourites give the liked list two rows: row 0 holds a multi-image grid and row 1 a
        // single cover, as the checks below expect.
        ServerTestBase.<ResponseBonus>ok(cb -> ApiService.setFavourite(6, 0, cb));
        ServerTestBase.<ResponseBonus>ok(cb -> ApiService.setFavourite(9, 0, cb));
        LikeActivity likes = Robolectric.buildActivity(LikeActivity.class).setup().get();
        run(500);
        RecyclerView rows = likes.findViewById(R.id.like_recycler);

        GridView grid = row(rows, 0).findViewById(R.id.item_home_teletext_gridView);
        // Clicks the second grid cell (position 1); the viewer must then start on page 1 of 3.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PhotoViewActivity viewer = (PhotoViewActivity) next(likes);
        run(500);
        ViewPager pager = viewer.findViewById(R.id.photo_view_pager);
        TextView index = viewer.findViewById(R.id.photo_view_index);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The caption is 1-based: page 1 of 3 formats as 2 and 3.
        assertEquals(viewer.getString(R.string.photo_view_index, 2, 3), index.getText().toString());
        // Moving to page 2 must update the caption to 3 of 3 through the pager's page listener.
        pager.setCurrentItem(2);
        run(100);
        assertEquals(viewer.getString(R.string.photo_view_index, 3, 3), index.getText().toString());
        ((PhotoViewPagerAdapter) pager.getAdapter()).getViewAt(2).performClick();
        run(500);
        assertTrue(viewer.isFinishing());

        row(rows, 1).findViewById(R.id.item_home_teletext_cover).performClick();
        viewer = (PhotoViewActivity) next(likes);
        run(500);
        pager = viewer.findViewById(R.id.photo_view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        // With a single image the index caption is hidden rather than showing 1 of 1.
        assertEquals(View.GONE, viewer.findViewById(R.id.photo_view_index).getVisibility());
        ((PhotoViewPagerAdapter) pager.getAdapter()).getViewAt(0).performClick();
        run(500);
        assertTrue(viewer.isFinishing());
    }
}
