/*
 * Sends a web page link, with title, description and an optional thumbnail, to a WeChat chat,
 * WeChat Moments or a QQ chat through the open SDKs. Both WeChat targets build the same request in
 * shareToWx and differ only in scene. The QQ path first writes the thumbnail to a cache file,
 * since its request takes a local image path. isAppAvilible lets callers check that a package is
 * installed before sharing.
 */
package com.prinenor.info.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 分享网页到微信好友、朋友圈和 QQ
 */
public class TencentShareUtil {

    // 占位 id：真实的 AppID 是产品自己在微信、QQ 开放平台申请的
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String QQ_APP_ID = "100000000";

    /** 微信要求缩略图小于 32KB */
    private static final int THUMB_SIZE = 120;

    /**
     * 判断手机是否安装了某个应用
     */
    public static boolean isAppAvilible(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so the
        // catch reads as false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 分享给微信好友
     */
    public static void shareWeixin(Context context, String url, String title, String desc, Bitmap thumb) {
        // WXSceneSession sends to a single chat.
        shareToWx(context, url, title, desc, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareWeixinZone(Context context, String url, String title, String desc, Bitmap thumb) {
        // WXSceneTimeline posts to Moments.
        shareToWx(context, url, title, desc, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareToWx(Context context, String url, String title, String desc, Bitmap thumb, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        // The api object is new on each call, so the app id is registered each time before
        // sendReq.
        api.registerApp(WX_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            // Scaled to a THUMB_SIZE by THUMB_SIZE square to keep the thumbnail small, ignoring
            // the source aspect ratio.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction string tells one request apart from the next.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 分享给 QQ 好友；缩略图先存成本地图片
     */
    public static void qqShare(Activity activity, String url, String title, String desc, Bitmap thumb) {
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        if (thumb != null) {
            // A fixed name in the app cache, so each share overwrites the previous thumbnail.
            File file = new File(activity.getCacheDir(), "qq_share_thumb.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
                // Set only after compress ran without throwing; on an error the share goes out
                // without an image.
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Of the outcomes only an error gets feedback; completion and cancel are silent.
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError error) {
                ViewUtil.showCenterToast(activity, "分享失败");
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
