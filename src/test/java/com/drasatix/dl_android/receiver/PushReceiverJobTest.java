/*
 * Sends XG push broadcasts to the application, and checks that the push receiver logs each
 * callback under the DLMessageReceiver tag. One text message and six feedback broadcasts told
 * apart by their type extra are sent, then the main looper is idled so they are delivered. Each
 * log line is cut to its name before " ==" or ":" and marked + when it holds the value its intent
 * carried. The assertion thus checks the order and that title, token, error code and tag name
 * reach the log.
 */
package com.drasatix.dl_android.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 33: the manifest's push receiver gets the XG broadcasts and logs each callback. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverJobTest {

    @Test
    public void eachPushCallbackIsLogged() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the log leaves only this test's entries under the tag.
        ShadowLog.clear();
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("title", "t1").putExtra("content", "c1"));
        app.sendBroadcast(feedback(XGPushBaseReceiver.TYPE_REGISTER).putExtra("token", "tok9"));
        app.sendBroadcast(feedback(XGPushBaseReceiver.TYPE_UNREGISTER).putExtra("errorCode", 3));
        app.sendBroadcast(feedback(XGPushBaseReceiver.TYPE_SET_TAG).putExtra("tagName", "news"));
        app.sendBroadcast(feedback(XGPushBaseReceiver.TYPE_DELETE_TAG));
        app.sendBroadcast(feedback(XGPushBaseReceiver.TYPE_NOTIFICATION_CLICKED));
        app.sendBroadcast(feedback(XGPushBaseReceiver.TYPE_NOTIFICATION_SHOWED));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> logged = new ArrayList<>();
        // "== 3" is matched literally for the error code, while t1, tok9 and news are matched
        // anywhere in the line. The delete-tag and notification lines carry none of them and stay
        // unmarked.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DLMessageReceiver")) logged.add(item.msg.split(" ==")[0].split(":")[0] + (item.msg.contains("t1") || item.msg.contains("tok9") || item.msg.contains("== 3") || item.msg.contains("news") ? "+" : ""));
        assertEquals("[onTextMessage+, onRegisterResult+, onUnregisterResult+, onSetTagResult+, onDeleteTagResult, onNotifactionClickedResult, onNotifactionShowedResult]", logged.toString());
    }

    private static Intent feedback(int type) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra("type", type);
    }
}
