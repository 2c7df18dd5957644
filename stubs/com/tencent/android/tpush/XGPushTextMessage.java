package com.tencent.android.tpush;

/**
 * Stand-in for a push message (push service: plain stand-in).
 */
public class XGPushTextMessage {
    private final String title;
    private final String content;

    XGPushTextMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
