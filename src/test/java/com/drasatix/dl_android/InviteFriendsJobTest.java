/*
 * Builds an invite on the test server and checks the invite screen. The inviter signs in, a second
 * account registers and binds the inviter's code, and ApiService is then reset to the token
 * LoginInfo holds before the screen opens. The screen must show the code, the invite count and
 * reward text, and the invitee's masked phone with its reward. It must share through a dialog,
 * shown by the log, and copy the code on a long press.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import app.api.ApiService;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.response.ResponseBonus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerTestBase;

/** Job 21: the invite code, the server's invite list and totals, sharing the invite, copying the code. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsJobTest extends ServerTestBase {

    @Test
    public void inviteShowsCodeListSharesAndCopies() {
        // The inviter's code is kept from sign-in before register moves on to the second account.
        String code = signIn("13800000021").getInvite_code();
        register("13800000121", "secret1");
        ServerTestBase.<ResponseBonus>ok(cb -> ApiService.bindInviteCode(code, cb));
        // ApiService is initialised again with the token LoginInfo holds, so the screen's requests
        // carry that session.
        ApiService.initWithToken(app, LoginInfo.getInstance().getAccessToken());

        Activity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        run(1000);
        assertEquals(code, MineTabJobTest.text(invite, R.id.invite_code_tv));
        assertEquals("已邀请1位好友，获得奖励2.00元", MineTabJobTest.text(invite, R.id.invite_invite_record_tv));
        String rows = IncomeJobTest.allText(invite.findViewById(R.id.invite_recycler));
        // The invitee's phone is shown with its middle digits masked.
        assertTrue(rows, rows.contains("138****0121|") && rows.contains("|2.00|"));

        ProfileEditJobTest.click(invite, R.id.invite_invite_btn);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.dialog_invite_wechat).performClick();
        run(100);
        // Sharing closes the dialog and toasts success; whether a share went out is read from the
        // ShareAction log tag, which must name the platform and carry the code as invite_code.
        assertTrue(!share.isShowing() && ShadowToast.showedToast(app.getString(R.string.share_success)));
        boolean shared = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareAction")) {
            shared |= item.msg.contains("WEIXIN") && item.msg.contains("invite_code=" + code);
        }
        assertTrue(shared);

        // A long press on the code's row copies the code to the clipboard and shows a toast.
        invite.findViewById(R.id.invite_code_tv_root).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.copy_success)));
    }
}
