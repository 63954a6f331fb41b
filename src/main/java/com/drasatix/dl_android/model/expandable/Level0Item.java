/*
 * A top-level row in the task list's expandable adapter; its children are Level1Item rows.
 */
package com.drasatix.dl_android.model.expandable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drasatix.dl_android.adapter.ExpandableItemAdapter;

/**
 * A task group header (0 newbie, 1 daily) whose sub items are the group's tasks.
 */
public class Level0Item extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {
    private int type;
    public String title;

    public Level0Item(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getLevel() {
        // Level 0 marks it as a top-level row that holds the sub items.
        return 0;
    }

    @Override
    public int getItemType() {
        // Every group header reports the same view type, whatever its type field holds.
        return ExpandableItemAdapter.TYPE_LEVEL_0;
    }
}
