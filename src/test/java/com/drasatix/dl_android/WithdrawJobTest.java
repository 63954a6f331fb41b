/*
 * Opens WithdrawActivity through its start method with a balance of 40, shown with two decimals as
 * ¥40.00. Clicking the method row must check its radio button and leave the other unchecked.
 * Amount 50 exceeds the balance, so the commit button shows the balance-not-enough text and is
 * disabled. Choosing 30 then deselects 50 and sets the button to the building text.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerTestBase;

/** Job 23: the withdraw screen shows the balance, picks a method and an amount, and tells when the balance is short. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobTest extends ServerTestBase {

    @Test
    public void showsBalancePicksMethodAndAmount() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawActivity.start(from, 40f);
        // The screen is built from the intent start queued, so the balance arrives through the
        // same extras as in the app.
        Activity screen = Robolectric.buildActivity(WithdrawActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("¥40.00", ((TextView) screen.findViewById(R.id.withdraw_num_can_withdraw)).getText().toString());

        // The row is clicked, not the radio button, so the row's handler must check the button.
        click(screen.findViewById(R.id.withdraw_wechat_root));
        assertTrue(((RadioButton) screen.findViewById(R.id.withdraw_wechat_rb)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.withdraw_alipay_rb)).isChecked());

        Button commit = screen.findViewById(R.id.withdraw_btn_commit);
        click(screen.findViewById(R.id.withdraw_50));
        assertTrue(screen.findViewById(R.id.withdraw_50).isSelected());
        assertEquals(screen.getString(R.string.balance_not_enough), commit.getText().toString());
        assertFalse(commit.isEnabled());

        click(screen.findViewById(R.id.withdraw_30));
        assertFalse(screen.findViewById(R.id.withdraw_50).isSelected());
        assertEquals(screen.getString(R.string.building), commit.getText().toString());
    }
}
