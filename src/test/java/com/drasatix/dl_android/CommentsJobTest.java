/*
 * A Robolectric test of the comments screen. It seeds 25 comments and a favourite on post 2
 * through ApiService, then reaches the comments through the comment button of the favourites
 * list's first row. It then checks paging, praise toggling, the refusal of blank input and where a
 * new comment appears.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.api.ApiService;
import com.drasatix.dl_android.model.response.ResponseBonus;
import com.drasatix.dl_android.adapter.CommentAdapter;
import com.drasatix.dl_android.model.response.ResponseNone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerTestBase;

/** Job 7: a row's comment button opens the post's comments, which page, take praise and a new comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentsJobTest extends ServerTestBase {

    @Test
    public void listsPagesPraisesAndPosts() {
        signIn("13800000007");
        // sent is the comment count expected once the 25 seeded comments are in, so the later
        // blank send can be shown to add no request.
        int praises = server.received("api/Post/praise").size(), sent = server.received("api/Post/comment").size() + 25;
        for (int i = 1; i <= 25; i++) {
            final int n = i;
            ServerTestBase.<ResponseNone>ok(cb -> ApiService.postComment(2, "评论" + n, cb));
        }
        // Favouriting post 2 puts it in the first row of the favourites list, whose comment button
        // is the way in.
        ServerTestBase.<ResponseBonus>ok(cb -> ApiService.setFavourite(2, 0, cb));
        LikeActivity likes = Robolectric.buildActivity(LikeActivity.class).setup().get();
        run(500);
        RecyclerView rows = likes.findViewById(R.id.like_recycler);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_home_footer_commentRoot).performClick();
        CommentActivity screen = (CommentActivity) next(likes);
        run(500);

        RecyclerView list = screen.findViewById(R.id.comment_recycler);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        // The first page holds 20 comments, newest first; scrolling to the end loads the remaining
        // 5.
        assertEquals(20, adapter.getData().size());
        assertEquals("评论25", adapter.getData().get(0).getContent());
        list.scrollToPosition(adapter.getItemCount() - 1);
        run(500);
        assertEquals(25, adapter.getData().size());

        list.scrollToPosition(0);
        run(100);
        TextView praise = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_comment_thumbs_up);
        praise.performClick();
        run(500);
        // Praise toggles: one tap shows 1 and selects the view, a second tap goes back to 0, and
        // each tap sends one request.
        assertEquals("1", praise.getText().toString());
        assertTrue(praise.isSelected());
        praise.performClick();
        run(500);
        assertEquals("0", praise.getText().toString());
        assertFalse(praise.isSelected());
        assertEquals(praises + 2, server.received("api/Post/praise").size());

        TextView input = screen.findViewById(R.id.comment_input);
        // Whitespace-only input is refused with a toast and nothing is sent.
        input.setText("   ");
        screen.findViewById(R.id.comment_send).performClick();
        run(300);
        assertEquals(app.getString(R.string.input_something_first), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.received("api/Post/comment").size());

        input.setText("新评论");
        screen.findViewById(R.id.comment_send).performClick();
        run(500);
        assertEquals("", input.getText().toString());
        // The new comment goes to the top, both in the adapter's data and in the row bound at
        // position 0.
        assertEquals("新评论", adapter.getData().get(0).getContent());
        assertEquals("新评论", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_comment_content)).getText().toString());
    }
}
