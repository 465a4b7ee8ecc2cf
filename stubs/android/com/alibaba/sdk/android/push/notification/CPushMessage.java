// Plain stand-in of the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, no registry serves it).
package com.alibaba.sdk.android.push.notification;

/** A pushed message (not a notification): title, content. */
public class CPushMessage {
    private String title, content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() { return title; }

    public String getContent() { return content; }
}
