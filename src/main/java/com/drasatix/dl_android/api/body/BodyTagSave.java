package com.drasatix.dl_android.api.body;

public class BodyTagSave {

    /**
     * tag_ids is a single string, so several ids must already be joined into it before
     * construction.
     */
    private String tag_ids;
    public BodyTagSave(String tag_ids) {
        this.tag_ids = tag_ids;
    }
}
