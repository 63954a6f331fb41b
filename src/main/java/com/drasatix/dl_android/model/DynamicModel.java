/*
 * Wraps either a post row or an ad so that both can sit in one multi-type list for the
 * BaseRecyclerViewAdapterHelper library. The constructor chosen fixes the kind of entry, and
 * getItemType turns that kind into the view type the adapter uses.
 */
package com.drasatix.dl_android.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drasatix.dl_android.model.response.ResponsePost;

public class DynamicModel implements MultiItemEntity {

    /**
     * Internal tags for the kind of entry; only the two constructors set them and only this class
     * reads them.
     */
    private static final int TYPE_ROWS_DATA = 33;

    private static final int TYPE_AD_01 = 34;


    private int typeModel;

    private ResponsePost.RowsBean dataRow;

    private AdModel01 dataAd01;

    /**
     * Leaves typeModel at 0, which matches neither tag, so neither isAd01 nor isRowsBean is true
     * and getItemType returns -404.
     */
    public DynamicModel() {
        super();
    }

    public DynamicModel(ResponsePost.RowsBean data) {
        super();
        typeModel = TYPE_ROWS_DATA;
        this.dataRow = data;
    }

    public DynamicModel(AdModel01 data) {
        super();
        typeModel = TYPE_AD_01;
        this.dataAd01 = data;
    }

    public boolean isAd01() {
        return typeModel == TYPE_AD_01;
    }

    public boolean isRowsBean() {
        return typeModel == TYPE_ROWS_DATA;
    }

    public ResponsePost.RowsBean getDataRow() {
        return dataRow;
    }

    public AdModel01 getDataAd01() {
        return dataAd01;
    }

    /**
     * Maps the entry to a view type: an ad gives 21, and a row gives 17, 18, 19 or 20 for
     * post_type 10, 20, 30 or 100. For example, a row with post_type 30 gives 19.
     */
    @Override
    public int getItemType() {
        int itemType;
        switch (typeModel) {
            case TYPE_AD_01:
                itemType = 21;
                break;
            case TYPE_ROWS_DATA:
                // Reads dataRow, which only the row constructor sets, so this branch relies on
                // that constructor having been given a non-null row.
                if (dataRow.getPost_type() == 10) {
                    itemType = 17;
                } else if (dataRow.getPost_type() == 20) {
                    itemType = 18;
                } else if (dataRow.getPost_type() == 30) {
                    itemType = 19;
                } else if (dataRow.getPost_type() == 100) {
                    itemType = 20;
                } else {
                    itemType = -404;
                }
                break;
            default:
                itemType = -404;
                break;
        }
        return itemType;
    }

    @Override
    public String toString() {
        return "DynamicModel{" +
                "typeModel=" + typeModel +
                ", dataRow=" + dataRow +
                ", dataAd01=" + dataAd01 +
                '}';
    }

}
