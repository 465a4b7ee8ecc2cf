// Plain stand-in of the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, no registry serves it).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;

import java.util.UUID;

/** init(context) once (the Application); the device id is a random hex made once and kept in SharedPreferences. */
public final class PushServiceFactory {
    private static Context appContext;
    private static final CloudPushService SERVICE = () -> {
        Context context = appContext;
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences("aliyun_push_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    };

    private PushServiceFactory() { }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
