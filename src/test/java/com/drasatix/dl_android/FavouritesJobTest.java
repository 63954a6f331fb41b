/*
 * A Robolectric test of the favourites screen. It favourites 15 newly published posts and then
 * posts 1 to 10, and checks that the list pages them newest first. It then checks that removing
 * the favourite on a row's detail page unmarks that row once the user goes back.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.api.ApiService;
import com.drasatix.dl_android.model.response.ResponseBonus;
import com.drasatix.dl_android.adapter.HomeDynamicAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerTestBase;

/** Job 11: my favourites list and page, and an un-favourite on the detail page marks the row. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest extends ServerTestBase {

    @Test
    public void listsPagesAndFollowsUnfavourite() {
        signIn("13800000011");
        List<Integer> ids = MyPostsJobTest.publish(15);
        // ids now holds the 15 new posts followed by posts 1 to 10, 25 in favourite order.
        for (int id = 1; id <= 10; id++) ids.add(id);
        List<Integer> newestFirst = new ArrayList<>();
        for (final int id : ids) {
            ServerTestBase.<ResponseBonus>ok(cb -> ApiService.setFavourite(id, 0, cb));
            // Putting each id at the front reverses favourite order, which is the order the list
            // is expected to show.
            newestFirst.add(0, id);
        }
        LikeActivity likes = Robolectric.buildActivity(LikeActivity.class).setup().get();
        run(500);
        RecyclerView list = likes.findViewById(R.id.like_recycler);
        HomeDynamicAdapter adapter = (HomeDynamicAdapter) list.getAdapter();
        // The first page shows 20 rows; scrolling to the end brings in the remaining 5.
        assertEquals(newestFirst.subList(0, 20), MyPostsJobTest.shown(adapter));
        list.scrollToPosition(adapter.getItemCount() - 1);
        run(500);
        assertEquals(newestFirst, MyPostsJobTest.shown(adapter));

        list.scrollToPosition(0);
        run(100);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View like = row.findViewById(R.id.item_home_footer_likeIv);
        assertTrue(like.isSelected());
        DetailArticleActivity detail = ArticleDetailJobTest.tap(likes, row);
        // The row passes its favourite state to the detail page in the ARG_FAVOURITE extra.
        assertTrue(detail.getIntent().getBooleanExtra("ARG_FAVOURITE", false));
        ArticleDetailJobTest.pageLoaded(detail);
        // Header icon 1 is the heart, and tapping it on a favourited page removes the favourite.
        ArticleDetailJobTest.headerIcon(detail, 1).performClick();
        run(500);
        detail.onBackPressed();
        run(100);
        assertTrue(detail.isFinishing());
        // The icon is looked up again because the row is rebound after returning; both the icon
        // and the row's data must show it as no longer a favourite.
        like = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_home_footer_likeIv);
        assertFalse(like.isSelected());
        assertEquals(0, adapter.getData().get(0).getDataRow().getIsFavorite());
    }
}
