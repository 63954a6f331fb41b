package com.tencent.android.tpush;

import android.content.Intent;

/** Stand-in for XG push's XGPushShowedResult: a notification that was shown (extras "msgId", "title", "content", "custom_content"). */
public class XGPushShowedResult {

    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;

    XGPushShowedResult(Intent intent) {
        msgId = intent.getLongExtra("msgId", 0);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        customContent = intent.getStringExtra("custom_content");
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [msgId=" + msgId + ", title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
