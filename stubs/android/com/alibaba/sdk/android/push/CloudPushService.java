// Plain stand-in of the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, no registry serves it).
package com.alibaba.sdk.android.push;

/** The push service; here it only knows this install's device id. */
public interface CloudPushService {
    /** This install's device id (made once and kept), or null before PushServiceFactory.init. */
    String getDeviceId();
}
