package com.prinenor.info.app;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * The application. appContext is set first in onCreate, so every later caller (preferences,
 * HttpUtil, LoginActivity.logoutStart) finds it.
 */
public class ZdApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // 初始化推送，CustomReqUtil 和登录时读取 getDeviceId
        PushServiceFactory.init(this);
    }

    public static Context getContext() {
        return appContext;
    }
}
