package com.prinenor.info.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.prinenor.info.dialog.ConCanlContentDialog;

public class PermissionUtils {

    /**
     * Asked for at start (MainActivity, LoginActivity): storage, and the CALL_PHONE that the
     * call actions check.
     */
    public static final String[] BASIC_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE
    };

    /**
     * When notifications are off for this app, asks to open its notification settings; nothing
     * when they are on. The dialog needs an activity context, so any other context gets nothing.
     */
    public static void checkNotifiPermission(Context context) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) return;
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        ConCanlContentDialog dialog = new ConCanlContentDialog(context,
                "检测到您没有打开通知权限，是否去打开？", "去打开", "取消");
        dialog.setOnConfirmListener(v -> {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                intent = appDetailsIntent(context);
            }
            context.startActivity(intent);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * For permissions denied for good: asks to open the app's details settings to grant them.
     */
    public static void showDialog(Activity activity) {
        ConCanlContentDialog dialog = new ConCanlContentDialog(activity,
                "应用缺少存储或拨打电话权限，请到设置中打开所需权限", "去设置", "取消");
        dialog.setOnConfirmListener(v -> {
            activity.startActivity(appDetailsIntent(activity));
            dialog.dismiss();
        });
        dialog.show();
    }

    private static Intent appDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
