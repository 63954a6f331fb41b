/*
 * Checks the home alert that Main shows on start, and the bonus reward helper used from Main. The
 * first test shows the alert is absent at first and appears only once its image has loaded. A tap
 * on the image's parent closes it, and a later Main start shows no new dialog. The second test
 * destroys Main before the delay passes and expects no alert. The third feeds BonusDialogUtils
 * parsed bonus data: cash gives a dialog that leads to income, score alone gives a custom toast,
 * and empty data returns false.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasatix.dl_android.model.response.ResponseBonus;
import com.drasatix.dl_android.utils.BonusDialogUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerTestBase;

/** Job 31: Main's start shows the server's home alert once; bonus answers show the toast or the dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeAlertJobTest extends ServerTestBase {

    @Test
    public void mainShowsServersAlertOnce() {
        signIn("13800001301");
        Robolectric.buildActivity(MainActivity.class).setup();
        // After 1.5 s nothing may be showing yet, because the alert appears only later, after its
        // image has loaded.
        run(1500);
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none == null || !none.isShowing());
        // Glide loads the alert's image on its own threads before the dialog shows
        await(true, () -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        ImageView image = alert.findViewById(R.id.dialog_home_alert_iv);
        assertNotNull(image.getDrawable());
        ((android.view.View) image.getParent()).performClick();
        assertFalse(alert.isShowing());

        // A second start for the same user; after 3.5 s the latest dialog must still be the first
        // one, so no new alert was created.
        Robolectric.buildActivity(MainActivity.class).setup();
        run(3500);
        assertSame(alert, ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingMainBeforeTheAlertShowsNone() {
        signIn("13800001303");
        // The whole lifecycle up to destroy runs before any time passes, so a pending alert must
        // be dropped together with the activity.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        run(3500);
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none == null || !none.isShowing());
    }

    @Test
    public void bonusShowsCashDialogElseScoreToast() {
        signIn("13800001302");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Gson gson = new Gson();
        // With both cash and score present, the cash dialog is shown and the call returns true.
        assertTrue(BonusDialogUtils.showBonusReward(main, gson.fromJson("{\"cash\":1.5,\"score\":20}", ResponseBonus.BonusData.class)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cash value 1.5 is shown with two decimals, as 1.50.
        assertEquals("恭喜获得1.50元现金奖励", ((TextView) dialog.findViewById(R.id.dialog_bonus_money_num)).getText().toString());
        // Starts left over from sign-in and setup are cleared, so the next started activity is the
        // one the button launches.
        shadowOf(app).clearNextStartedActivities();
        dialog.findViewById(R.id.dialog_bonus_money_btn).performClick();
        assertEquals(IncomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());

        assertTrue(BonusDialogUtils.showBonusReward(main, gson.fromJson("{\"score\":20}", ResponseBonus.BonusData.class)));
        assertEquals("+20", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_bonus_integral_num)).getText().toString());
        // A bonus with neither value shows nothing and returns false.
        assertFalse(BonusDialogUtils.showBonusReward(main, gson.fromJson("{}", ResponseBonus.BonusData.class)));
    }
}
