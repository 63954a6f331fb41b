/*
 * Shows the user's income summary and a two-tab history of score and balance entries. initViews
 * picks the starting tab from the intent and calls loadIncome. On success, loadIncome fills the
 * summary texts, writes score and balance back to the stored user info, and builds the pager
 * adapter over the lists it received. A failure inflates an error view whose retry button calls
 * loadIncome again. tabIndex is shared by parseTabFromIntent, onNewIntent and bindIncomeData, and
 * the withdraw button opens a web page after a phone-binding check.
 */
package com.drasatix.dl_android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiService;
import net.callback.ApiCallback;

import money.MoneyUtils;

import com.drasatix.dl_android.fragment.IncomeFragment;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.response.ResponseIncomeList;
import com.drasatix.dl_android.utils.DLUtils;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 收益详情
 */
public class IncomeActivity extends BaseActivity {

    @BindView(R.id.income_header)
    HeaderBar mHeader;
    @BindView(R.id.income_content_top)
    View mContentTop;
    @BindView(R.id.income_tv_integral_today)
    TextView mIntegralToday;
    @BindView(R.id.income_balance)
    TextView mAccountBalance;
    @BindView(R.id.income_integral_total)
    TextView mIntegralTotal;
    @BindView(R.id.income_income_total)
    TextView mIncomeTotal;
    @BindView(R.id.income_exchange_rate_desc)
    TextView mExchangeRateDesc;
    @BindView(R.id.income_btn_withdraw)
    Button mBtnWithdraw;
    @BindView(R.id.income_tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.income_viewPager)
    ViewPager mViewPager;

    /**
     * Caches one fragment per tab, index 0 for scores and 1 for balance, so getItem builds each
     * only once.
     */
    private IncomeFragment[] fragments = new IncomeFragment[2];
    /**
     * Filled in initViews before loadIncome; the adapter's page titles read it.
     */
    private String[] tabTitles;
    private float balance;
    private int tabIndex;

    private static final String TAB_EXTRA = "ARG_TAB";
    private View errorView;

    /**
     * Both lists start empty and are replaced by the lists in the response; the adapter passes on
     * whichever lists are held when a fragment is first built.
     */
    private ArrayList<ResponseIncomeList.BalanceBean> balanceList = new ArrayList<>();
    private ArrayList<ResponseIncomeList.ScoreBean> scoreList = new ArrayList<>();

    public static void start(Context context, int index) {
        if (LoginInfo.getInstance().isLogin()) {
            Intent intent = new Intent(context, IncomeActivity.class);
            // index is the tab to open, 0 for scores and 1 for balance; on this path it is used
            // without a range check.
            intent.putExtra(TAB_EXTRA, index);
            context.startActivity(intent);
        } else {
            LoginActivity.start(context);
        }
    }

    @Override
    protected void initViews() {
        immersiveColorPrimary();
        // Must run before loadIncome, because bindIncomeData selects tabIndex once the data
        // arrives.
        parseTabFromIntent();
        tabTitles = new String[]{
                getResources().getString(R.string.integral_detail),
                getResources().getString(R.string.balance_detail)
        };
        mHeader.setActivity(this)
                .setTitle(R.string.income_detail);
        loadIncome();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets parseTabFromIntent read the new extras or link instead
        // of the ones the activity was created with.
        setIntent(intent);
        parseTabFromIntent();
        mViewPager.setCurrentItem(tabIndex);
    }

    /**
     * Picks the starting tab. A plain intent uses the extra, defaulting to 0. A link uses its last
     * path segment, where only 1 keeps the balance tab and anything else becomes 0; a segment
     * of 3, one that is not a number, or none gives 0.
     */
    private void parseTabFromIntent() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data == null) {
            tabIndex = intent.getIntExtra(TAB_EXTRA, 0);
        } else {
            // 链接的最后一段是标签页序号，非 1 时显示第一页
            String segment = data.getLastPathSegment();
            try {
                // Example: a path ending in " 1" trims to 1 and keeps the balance tab, while "2"
                // parses but is reset to 0 below.
                tabIndex = segment == null ? 0 : Integer.parseInt(segment.trim());
            } catch (NumberFormatException e) {
                tabIndex = 0;
            }
            if (tabIndex != 1) {
                tabIndex = 0;
            }
        }
    }

    private void loadIncome() {
        ApiService.fetchIncomeList(new ApiCallback<ResponseIncomeList>() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Hides the loading dialog whatever isLoading is.
                hideLoading();
            }

            @Override
            public void onSuccess(ResponseIncomeList result) {
                // A retry that succeeds hides the error view left by an earlier failure.
                if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                    errorView.setVisibility(View.GONE);
                }
                ResponseIncomeList.IncomeListData data = result.getData();
                bindIncomeData(data);
            }

            @Override
            public void onError(Exception error, boolean canceled) {
                ExceptionHandler.handleException(mContext, error);
                // 创建时自动加载，失败后手动重试
                showErrorView();
            }
        });
    }

    private void showErrorView() {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
        // failures.
        if (errorView == null) {
            ViewStub errorViewStub = findViewById(R.id.income_viewStub);
            errorView = errorViewStub.inflate();
        }
        View errorRetryView = errorView.findViewById(R.id.error_retry_view);
        // The listener is set again on each failure, replacing the previous one.
        errorRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadIncome();
            }
        });
    }

    private void hideLoading() {
        baseDismissLoading();
    }

    private void showLoadingDialog() {
        // Passes no cancel listener, so nothing aborts the fetch from this dialog.
        baseShowLoading(false, null);
    }

    @SuppressLint("StringFormatMatches")
    private void bindIncomeData(ResponseIncomeList.IncomeListData data) {
        balanceList = data.getBalanceList();
        scoreList = data.getScoreList();

        // Money values go through MoneyUtils.format, while score counts are shown as plain numbers
        // via String.valueOf.
        mIncomeTotal.setText(MoneyUtils.format(data.getCash_total()));
        mIntegralToday.setText(String.valueOf(data.getScore())); // 当日可兑换的积分
        balance = data.getBalance();
        mAccountBalance.setText(getString(R.string.account_balance_left, MoneyUtils.format(balance)));
        mIntegralTotal.setText(String.valueOf(data.getScore_total()));
        // 兑换说明按照昨天的积分和金额显示
        mExchangeRateDesc.setText(getString(R.string.integral_to_cash_exchange_hint,
                String.valueOf(data.getScore_yesterday()), MoneyUtils.format(data.getScore_cash_yesterday())));

        // 更新本地数据
        UserModel userBean = LoginInfo.getInstance().getUserBean();
        // The stored user copy gets today's score, the total score and the formatted balance, and
        // setUserInfo is then given the updated copy.
        userBean.setScore(data.getScore());
        userBean.setScore_total(data.getScore_total());
        userBean.setBalance(MoneyUtils.format(data.getBalance()));
        LoginInfo.getInstance().setUserInfo(userBean, mContext);

        // A new adapter is built on every success, after scoreList and balanceList were set,
        // because getItem reads them when it first creates a fragment.
        IncomeFragmentAdapter adapter = new IncomeFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // The tab layout is attached after the pager has its adapter, since the tab labels come
        // from getPageTitle.
        mTabLayout.setViewPager(mViewPager);
        // Applies the tab chosen in parseTabFromIntent now that the pages exist.
        mViewPager.setCurrentItem(tabIndex);
    }

    @OnClick(R.id.income_btn_withdraw)
    public void onViewClicked() {
        // When DLUtils.checkBindPhone returns false, the click ends here.
        if (!DLUtils.checkBindPhone(mContext)) {
            return;
        }

        String url = "https://m.shop.example/vue/post/mall?access_token=%s&deviceType=android";
        String accessToken = LoginInfo.getInstance().getAccessToken();
        // The access token replaces the %s placeholder by plain text substitution, and the result
        // opens in WebActivity.startMall.
        url = url.replace("%s", accessToken);
        WebActivity.startMall(mContext, url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income;
    }


    private class IncomeFragmentAdapter extends FragmentPagerAdapter {

        IncomeFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position is 0 or 1, matching getCount; 0 builds the score fragment and any other
            // position builds the balance one.
            IncomeFragment fragment = fragments[position];
            if (fragment == null) {
                if (position == 0) {
                    fragment = IncomeFragment.newScoreInstance(scoreList);
                } else {
                    fragment = IncomeFragment.newBalanceInstance(balanceList);
                }
                fragments[position] = fragment;
            }
            return fragment;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the sizes of fragments and tabTitles.
            return 2;
        }
    }
}
