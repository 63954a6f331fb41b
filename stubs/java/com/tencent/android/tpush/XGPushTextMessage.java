package com.tencent.android.tpush;

import android.content.Intent;

/** Stand-in for XG push's XGPushTextMessage: a pass-through message. */
public class XGPushTextMessage {

    /**
     * Only toString uses these; XG push's class also has getContent.
     */
    private final String title;
    private final String content;
    private final String customContent;

    XGPushTextMessage(Intent intent) {
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        customContent = intent.getStringExtra("custom_content");
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
