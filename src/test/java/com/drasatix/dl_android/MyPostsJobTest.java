/*
 * Checks the "my posts" screen (PublishActivity) against posts created through the API. publish
 * creates the posts and reads their ids back page by page. shown reads the ids the screen's
 * adapter holds. The test compares the two lists after the first load, after scrolling to the end
 * and after deleting one row, then re-reads the server to check the same row is gone there.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;

import app.api.ApiService;
import com.drasatix.dl_android.adapter.HomeDynamicAdapter;
import com.drasatix.dl_android.model.DynamicModel;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.model.response.ResponsePost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerTestBase;

/** Job 10: my posts list and page, and a delete takes the row off the list and the server. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsJobTest extends ServerTestBase {

    /** Publishes n posts and returns their ids, newest first. */
    static List<Integer> publish(int n) {
        // Each post gets a distinct numbered content string so the posts differ.
        for (int i = 1; i <= n; i++) {
            // The lambda needs an effectively final copy of the loop counter.
            final int k = i;
            ServerTestBase.<ResponseNone>ok(cb -> ApiService.publishPost("我的第" + k + "条", "", cb));
        }
        List<Integer> ids = new ArrayList<>();
        // Pages are fetched from 1 until at least n ids are collected; every row of a page is
        // added.
        for (int page = 1; ids.size() < n; page++) {
            final int p = page;
            for (ResponsePost.RowsBean row : ServerTestBase.<ResponsePost>ok(cb -> ApiService.fetchPosts(p, cb)).getData().getRows()) {
                ids.add(row.getId());
            }
        }
        return ids;
    }

    /**
     * Reads ids straight from the adapter's data, not from bound views, so rows that are off
     * screen still count.
     */
    static List<Integer> shown(HomeDynamicAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        for (DynamicModel m : adapter.getData()) ids.add(m.getDataRow().getId());
        return ids;
    }

    @Test
    public void listsPagesAndDeletes() {
        signIn("13800000010");
        List<Integer> ids = publish(12);
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class).setup().get();
        run(500);
        RecyclerView list = screen.findViewById(R.id.publish_recycler);
        HomeDynamicAdapter adapter = (HomeDynamicAdapter) list.getAdapter();
        // With 12 posts only the first ten ids are shown after the first load.
        assertEquals(ids.subList(0, 10), shown(adapter));
        // Scrolling to the last row loads the next page, after which all 12 ids are shown in the
        // same order.
        list.scrollToPosition(adapter.getItemCount() - 1);
        run(500);
        assertEquals(ids, shown(adapter));

        list.scrollToPosition(0);
        run(100);
        // Position 1 needs a laid-out view holder, which is why the list is scrolled back to the
        // top first.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_home_footer_deleteRoot).performClick();
        run(500);
        // The literal 1 picks List.remove(int index), dropping the second id rather than an id
        // equal to 1.
        ids.remove(1);
        assertEquals(ids, shown(adapter));
        List<Integer> onServer = new ArrayList<>();
        // Two pages are enough for the 11 posts left after the delete.
        for (int page = 1; page <= 2; page++) {
            final int p = page;
            for (ResponsePost.RowsBean row : ServerTestBase.<ResponsePost>ok(cb -> ApiService.fetchPosts(p, cb)).getData().getRows()) {
                onServer.add(row.getId());
            }
        }
        assertEquals(ids, onServer);
        // Deleting a row must leave the screen open.
        assertFalse(screen.isFinishing());
    }
}
