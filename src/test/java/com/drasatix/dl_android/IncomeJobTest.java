/*
 * Checks the income screen's totals, its score and balance tab rows, the tab chosen by an extra or
 * a link, and the withdraw button. The first test saves a profile through the API, opens
 * IncomeActivity on tab 1 and reads the texts, along with the balance cached in LoginInfo. The
 * second resolves a custom-scheme link to IncomeActivity, then sends further links to the open
 * screen through newIntent and checks the pager's tab after each.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiService;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.response.ResponseBonus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ServerTestBase;

/** Job 20: income totals and the score and balance tabs from the server, the tab asked for, withdraw opens the mall. */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobTest extends ServerTestBase {

    /**
     * Joins the text of every TextView under a view, depth first, each followed by "|", so a row's
     * label and amount read as "label|+100|"; leaves that are not TextViews add nothing.
     */
    static String allText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Builds and sets up the activity, then runs for a second so its server requests have answered
     * before callers read the screen.
     */
    static Activity income(Intent intent) {
        Activity income = Robolectric.buildActivity(IncomeActivity.class, intent).setup().get();
        run(1000);
        return income;
    }

    @Test
    public void incomeShowsTotalsTabsAndOpensMall() {
        signIn("13800000020");
        // The totals and rows checked below are what the server reports after this sign-in and
        // this profile save.
        ServerTestBase.<ResponseBonus>ok(cb -> ApiService.saveUserProfile("http://a/b.png", "阿财", "广州", 0, 0, cb));
        Activity income = income(new Intent(app, IncomeActivity.class).putExtra("ARG_TAB", 1));
        assertEquals("1.00", MineTabJobTest.text(income, R.id.income_income_total));
        assertEquals("100", MineTabJobTest.text(income, R.id.income_integral_total));
        assertEquals("账户余额：1.00元", MineTabJobTest.text(income, R.id.income_balance));
        assertEquals("1.00", LoginInfo.getInstance().getUserBean().getBalance());
        // The ARG_TAB extra of 1 opens the second tab.
        assertEquals(1, ((ViewPager) income.findViewById(R.id.income_viewPager)).getCurrentItem());
        String rows = allText(income.findViewById(R.id.income_viewPager));
        // The joined text is passed as the assertion message, so a failure shows what was actually
        // found.
        assertTrue(rows, rows.contains("绑定手机|") && rows.contains("|+100|") && rows.contains("完善信息|") && rows.contains("|+1.00|"));

        ProfileEditJobTest.click(income, R.id.income_btn_withdraw);
        Intent mall = shadowOf(income).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), mall.getComponent().getClassName());
        // The mall URL carries the current access token as a query parameter.
        assertTrue(mall.getStringExtra("ARG_URL").contains("access_token=" + LoginInfo.getInstance().getAccessToken()));
    }

    @Test
    public void incomeLinkPicksItsTabAlsoWhenOpen() {
        signIn("13800000120");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.app.example://income/0"));
        // The link resolves through the manifest to IncomeActivity; the intent is then pinned to
        // that class to build the activity.
        assertEquals(IncomeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<IncomeActivity> controller = Robolectric.buildActivity(IncomeActivity.class, link.setClass(app, IncomeActivity.class)).setup();
        run(1000);
        ViewPager pager = controller.get().findViewById(R.id.income_viewPager);
        assertEquals(0, pager.getCurrentItem());
        // newIntent on the running screen switches tabs without recreating it, so the same pager
        // object is read again.
        controller.newIntent(new Intent(link).setData(Uri.parse("com.app.example://income/1")));
        assertEquals(1, pager.getCurrentItem());
        // a link whose last segment is no number, or that has none, opens the first tab
        controller.newIntent(new Intent(link).setData(Uri.parse("com.app.example://income/balance")));
        assertEquals(0, pager.getCurrentItem());
        // The tab is set to 1 first, so that the return to 0 caused by a link without a segment
        // can be seen.
        controller.newIntent(new Intent(link).setData(Uri.parse("com.app.example://income/1")));
        controller.newIntent(new Intent(link).setData(Uri.parse("com.app.example://income")));
        assertEquals(0, pager.getCurrentItem());
    }
}
