package com.tencent.android.tpush;

import android.content.Intent;

/** Stand-in for XG push's XGPushClickedResult: a notification the user opened (extras "msgId", "title", "content", "custom_content"). */
public class XGPushClickedResult {

    /**
     * Only toString uses these here; XG push's class also has getters like getTitle.
     */
    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;

    XGPushClickedResult(Intent intent) {
        msgId = intent.getLongExtra("msgId", 0);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        customContent = intent.getStringExtra("custom_content");
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + msgId + ", title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
