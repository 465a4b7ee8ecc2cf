/*
 * Reports the device to the backend at startup by posting a pseudo-unique device id and the push
 * service's device id to the user_login endpoint through HttpUtil, which also adds the token and
 * the version; both callbacks are empty, so the outcome is ignored.
 */
package com.prinenor.info.retrofit;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.prinenor.info.utils.DeviceUtils;

import java.util.LinkedHashMap;

public class CustomReqUtil {

    public static void app_start() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();

        String pushDeviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        String uid = DeviceUtils.getPesudoUniqueID();
        params.put("uid", uid);
        params.put("pushId", pushDeviceId);
        HttpUtil.getInstance().postRequestData(Api.user_login, params, new NetCallBack() {
            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
