// A plain stand-in of the QQ open SDK (com.tencent.tauth:qqopensdk, not served by any registry): only what the app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

public class Tencent {

    /** The package of the QQ app that receives the share. */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Hands the share to the QQ app: ACTION_SEND to com.tencent.mobileqq, carrying the params as
     * extras and the title and link as EXTRA_TEXT. Reports onComplete once it went out, onError when
     * nothing takes it.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("text/plain");
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString(QQShare.SHARE_TO_QQ_TITLE));
        intent.putExtra(Intent.EXTRA_TEXT, params.getString(QQShare.SHARE_TO_QQ_TITLE) + " "
                + params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        try {
            activity.startActivity(intent);
            if (listener != null) listener.onComplete(null);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(new UiError(-1, "未安装QQ", e.getMessage()));
        }
    }
}
