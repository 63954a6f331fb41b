/*
 * First-level row for an expandable list adapter: it holds public display fields and, through
 * AbstractExpandableItem, a collection of Level2Item children. getLevel reports 1, and getItemType
 * returns ExpandableItemAdapter.TYPE_LEVEL_1 so the adapter binds it as a top-level entry.
 */
package com.drasatix.dl_android.model.expandable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drasatix.dl_android.adapter.ExpandableItemAdapter;

public class Level1Item extends AbstractExpandableItem<Level2Item> implements MultiItemEntity {
    public String title;
    public String bonus;
    public String action;
    public int totalNum;
    public int currentNum;
    public boolean isMoney;

    /**
     * The parameter order differs from the field order: isMoney comes before totalNum and
     * currentNum.
     */
    public Level1Item(String title, String bonus, String action, boolean isMoney, int totalNum, int currentNum) {
        this.totalNum = totalNum;
        this.currentNum = currentNum;
        this.title = title;
        this.action = action;
        this.bonus = bonus;
        this.isMoney = isMoney;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_1;
    }
}
