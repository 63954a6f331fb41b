/*
 * Shows one list of income records, either score records or balance records, in a vertical
 * RecyclerView. The two factories store the list in the fragment arguments under a key that names
 * its kind. setupViews later reads the key back to choose IntegralAdapter or BalanceAdapter. When
 * the list is empty, a placeholder layout is shown instead.
 */
package com.drasatix.dl_android.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasatix.dl_android.BaseFragment;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.adapter.BalanceAdapter;
import com.drasatix.dl_android.adapter.IntegralAdapter;
import com.drasatix.dl_android.model.response.ResponseIncomeList;

import java.util.ArrayList;

/**
 * One IncomeActivity tab: the score records or the balance records it was created with.
 */
public class IncomeFragment extends BaseFragment {

    /**
     * Each fragment carries exactly one of these keys, so the key alone tells setupViews which
     * adapter to build.
     */
    private static final String ARG_SCORES = "ARG_SCORES";
    private static final String ARG_BALANCES = "ARG_BALANCES";

    public static IncomeFragment newScoreInstance(ArrayList<ResponseIncomeList.ScoreBean> scores) {
        return newInstance(ARG_SCORES, scores);
    }

    public static IncomeFragment newBalanceInstance(ArrayList<ResponseIncomeList.BalanceBean> balances) {
        return newInstance(ARG_BALANCES, balances);
    }

    /**
     * Shared by both factories; keeping the list in the arguments lets it come back with the
     * fragment when Android recreates it.
     */
    private static IncomeFragment newInstance(String key, ArrayList<?> records) {
        IncomeFragment fragment = new IncomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(key, records);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void setupViews(boolean isFirstLoad, View rootView, Bundle savedInstanceState) {
        Bundle args = getArguments();
        RecyclerView recycler = rootView.findViewById(R.id.income_fragment_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // containsKey decides the adapter, not a null check, so a fragment holding only
        // ARG_BALANCES (or neither key) takes the balance branch. The unchecked casts hold because
        // each key is written only by its matching factory.
        BaseQuickAdapter adapter = args.containsKey(ARG_SCORES)
                ? new IntegralAdapter((ArrayList<ResponseIncomeList.ScoreBean>) args.getSerializable(ARG_SCORES))
                : new BalanceAdapter((ArrayList<ResponseIncomeList.BalanceBean>) args.getSerializable(ARG_BALANCES));
        recycler.setAdapter(adapter);
        // The empty placeholder is set only when the list has no items, for example a score
        // fragment created with an empty list.
        if (adapter.getItemCount() == 0) {
            adapter.setEmptyView(R.layout.view_empty);
        }
    }
}
