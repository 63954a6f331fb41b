/*
 * Renders each balance record into the item_income layout: description, creation time, a remark
 * that is always visible, and the signed amount of change.
 */
package com.drasatix.dl_android.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.response.ResponseIncomeList;

import java.util.List;

import money.MoneyUtils;

public class BalanceAdapter extends BaseQuickAdapter<ResponseIncomeList.BalanceBean, BaseViewHolder> {

    public BalanceAdapter(@Nullable List<ResponseIncomeList.BalanceBean> data) {
        super(R.layout.item_income, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponseIncomeList.BalanceBean bean) {
        convertBalance(helper, bean);
    }

    protected void convertBalance(BaseViewHolder helper, ResponseIncomeList.BalanceBean bean) {
        // Only a positive change gets a "+" in front. A change of 12.5 shows as "+" followed by
        // MoneyUtils.format(12.5). Zero and negative values are shown exactly as MoneyUtils.format
        // returns them.
        float change = bean.getChange();
        helper.setText(R.id.item_income_title, bean.getDescription())
                .setText(R.id.item_income_timestamp, bean.getCreate_time())
                .setText(R.id.item_income_status, bean.getRemark()).setVisible(R.id.item_income_status, true)
                .setText(R.id.item_income_num,
                        change > 0 ? "+" + MoneyUtils.format(change) : MoneyUtils.format(change));
    }
}
