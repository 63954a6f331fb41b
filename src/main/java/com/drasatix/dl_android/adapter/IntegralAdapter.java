/*
 * Lists score records, with each row filling the item_income layout with the action, its time and
 * the signed score.
 */
package com.drasatix.dl_android.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.response.ResponseIncomeList;

import java.util.ArrayList;

public class IntegralAdapter extends BaseQuickAdapter<ResponseIncomeList.ScoreBean, BaseViewHolder> {
    public IntegralAdapter(@Nullable ArrayList<ResponseIncomeList.ScoreBean> incomes) {
        super(R.layout.item_income, incomes);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponseIncomeList.ScoreBean item) {
        bindIncome(helper, item);
    }

    /**
     * Positive scores get a leading plus sign, while zero and negatives are printed as is: 5 shows
     * "+5", 0 shows "0" and -3 shows "-3".
     */
    protected void bindIncome(BaseViewHolder helper, ResponseIncomeList.ScoreBean scoreBean) {
        int num = scoreBean.getScore();
        helper.setText(R.id.item_income_title, scoreBean.getAction())
                .setText(R.id.item_income_timestamp, scoreBean.getCreate_time())
                .setText(R.id.item_income_num, num > 0 ? "+" + num : String.valueOf(num));
    }
}
