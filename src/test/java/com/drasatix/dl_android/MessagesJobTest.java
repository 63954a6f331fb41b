/*
 * Fills one account's inbox on the test server with 21 messages, then checks the message center.
 * The first page holds 20 rows, with the newest on top and marked by an unread dot, and scrolling
 * to the end loads the rest. Tapping a row starts its link and marks it read on the server, and
 * the header's all-read text marks every message read and turns gray. Server state is read back
 * through ApiService in one large page.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiService;
import com.drasatix.dl_android.adapter.MsgCenterAdapter;
import com.drasatix.dl_android.model.response.ResponseMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerTestBase;

/** Job 24: the server's messages with unread dots and paging; a tap reads one and opens its link; "all read" reads all. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest extends ServerTestBase {

    private static final String PHONE = "13800000024";

    /**
     * Fetches page 1 with size 100, large enough to hold every message sent here.
     */
    private static ResponseMessage.MessageData onServer() {
        return ServerTestBase.<ResponseMessage>ok(cb -> ApiService.fetchMessages(1, 100, cb)).getData();
    }

    /**
     * Counts the rows whose status is anything other than 10; the test treats those as unread.
     */
    private static int unread(ResponseMessage.MessageData data) {
        int n = 0;
        for (ResponseMessage.MessageBean m : data.getRows()) if (m.getStatus() != 10) n++;
        return n;
    }

    @Test
    public void listsPagesReadsOneAndAll() {
        signIn(PHONE);
        // Twenty plain notices go first and the income link last, so the link message is the
        // newest and sits at the top.
        for (int i = 0; i < 20; i++) server.sendMessage(PHONE, "通知" + i, "http://127.0.0.1/none");
        server.sendMessage(PHONE, "收益到账", "com.app.example://income/balance");
        int total = onServer().getTotal();
        // More than 20 messages make a second page necessary.
        assertTrue(total > 20);

        MsgCenterActivity screen = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        run(500);
        RecyclerView list = screen.findViewById(R.id.msg_recycler);
        MsgCenterAdapter adapter = (MsgCenterAdapter) list.getAdapter();
        assertEquals(20, adapter.getData().size());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("收益到账", ((TextView) first.findViewById(R.id.item_message_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_message_unread_dot).getVisibility());

        list.scrollToPosition(adapter.getItemCount() - 1);
        run(500);
        // After a scroll to the last row, every message is loaded.
        assertEquals(total, adapter.getData().size());

        list.scrollToPosition(0);
        run(100);
        first = list.findViewHolderForAdapterPosition(0).itemView;
        // The tap starts an intent whose data is the message's link, and that link resolves to
        // IncomeActivity.
        click(first);
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.app.example://income/balance", link.getDataString());
        assertEquals(IncomeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        run(300);
        // Exactly one message turns read.
        assertEquals(total - 1, unread(onServer()));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_message_unread_dot).getVisibility());

        // The all-read text is found by its text among the header's direct children; findText
        // throws if it is absent.
        TextView allRead = findText((ViewGroup) screen.findViewById(R.id.msg_header), screen.getString(R.string.all_read_already));
        click(allRead);
        run(300);
        assertEquals(0, unread(onServer()));
        assertEquals(screen.getResources().getColor(R.color.text_gray_999), allRead.getCurrentTextColor());
    }

    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return (TextView) child;
        }
        throw new AssertionError("no " + text);
    }
}
