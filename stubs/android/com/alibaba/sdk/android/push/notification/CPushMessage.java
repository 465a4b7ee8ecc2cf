// Plain stand-in of the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, no registry serves it).
package com.alibaba.sdk.android.push.notification;

/** A pushed message (not a notification): id, title, content. */
public class CPushMessage {
    private String messageId, title, content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() { return messageId; }

    public String getTitle() { return title; }

    public String getContent() { return content; }
}
