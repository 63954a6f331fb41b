/*
 * Child row of the expandable list. It has public title, desc, action and isDaily fields set by
 * the constructor, and getItemType returns ExpandableItemAdapter.TYPE_LEVEL_2 to mark it as a
 * second-level entry.
 */
package com.drasatix.dl_android.model.expandable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drasatix.dl_android.adapter.ExpandableItemAdapter;

public class Level2Item implements MultiItemEntity {
    public String title;
    public String desc;
    public String action;
    public boolean isDaily;

    public Level2Item(String title, String desc, String action, boolean isDaily) {
        this.title = title;
        this.desc = desc;
        this.isDaily = isDaily;
        this.action = action;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_2;
    }
}
