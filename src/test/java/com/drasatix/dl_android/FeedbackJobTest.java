/*
 * Drives the feedback screen through its checks in order. Each rejected commit is judged by the
 * newest toast, and the server's received list shows that nothing was sent until the input passed.
 * The contact type follows whichever checkbox row was tapped last, and that choice also changes
 * the contact hint. The final email submission is checked field by field on the server, and the
 * screen must be finishing after a further wait.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerTestBase;

/** Job 25: feedback refuses empty text and bad contacts with the code's toasts; good input reaches the server and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest extends ServerTestBase {

    /**
     * Held in a field so that commitSays acts on the same activity the test built.
     */
    private Activity screen;

    /**
     * Taps commit and compares the newest toast with the given string resource; only the latest
     * toast is read, so each call checks only what this tap produced.
     */
    private void commitSays(int toast) {
        click(screen.findViewById(R.id.feedback_btn_commit));
        assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksContactAndSends() {
        signIn("13800000025");
        screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.feedback_et_input);
        EditText contact = screen.findViewById(R.id.feedback_et_contact);

        // Empty text is rejected first, before the contact is looked at.
        commitSays(R.string.input_something_first);
        text.setText("列表加载太慢");
        // Seven digits fail the phone check, which applies while the phone option is selected.
        contact.setText("1234567");
        commitSays(R.string.please_input_right_phone);

        // Tapping the row container, not the checkbox itself, checks WeChat and unchecks phone, so
        // the options behave as a single choice.
        click(screen.findViewById(R.id.feedback_cb_wechat_root));
        assertTrue(((AppCompatCheckBox) screen.findViewById(R.id.feedback_cb_wechat)).isChecked());
        assertFalse(((AppCompatCheckBox) screen.findViewById(R.id.feedback_cb_phone)).isChecked());
        assertEquals(screen.getString(R.string.input_wechat_we_reply), contact.getHint().toString());
        contact.setText("");
        // An empty contact under WeChat is rejected with the hint's own text as the toast.
        commitSays(R.string.input_wechat_we_reply);

        click(screen.findViewById(R.id.feedback_cb_email_root));
        contact.setText("me@mail");
        commitSays(R.string.please_input_right_email);
        // After three rejected commits the server must still hold no feedback request.
        assertTrue(server.received("api/User/feedback").isEmpty());

        contact.setText("me@mail.example");
        click(screen.findViewById(R.id.feedback_btn_commit));
        // Time is advanced so the request reaches the server and its reply arrives before the
        // received list is read.
        run(300);
        List<JsonObject> sent = server.received("api/User/feedback");
        assertEquals(1, sent.size());
        assertEquals("列表加载太慢", sent.get(0).get("content").getAsString());
        assertEquals("me@mail.example", sent.get(0).get("contact").getAsString());
        // The email option is sent as contact_type 3.
        assertEquals(3, sent.get(0).get("contact_type").getAsInt());
        assertEquals(screen.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // The screen closes some time after the success toast, hence the second wait.
        run(600);
        assertTrue(screen.isFinishing());
    }
}
