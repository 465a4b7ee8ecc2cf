/*
 * Receives callbacks from the Aliyun push SDK. Each arriving notification raises a locally stored
 * unread count and the launcher badge, and may store a server message count and post an EventBus
 * event. Opening a notification from the shade resets the count and the badge, then posts events
 * that switch to the index and refresh its list. The remaining callbacks only log.
 */
package com.prinenor.info.receive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.bean.EventBusBean;
import com.prinenor.info.bean.EventTag;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class MyMessageIntentService extends AliyunMessageIntentService {
    private static final String REC_TAG = "MyMessageIntentService";


    /**
     * 推送通知的回调方法
     */
    @Override
    protected void onNotification(Context context, String title, String summary,
                                  Map<String, String> extraMap) {
        Log.i(REC_TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);

        // Reads, increments and writes the stored unread counter: with 2 stored, this saves 3, and
        // the badge shows the re-read value 3.
        int notReadMsgNum = AuthPreferences.getNotReadMsgNum() + 1;
        AuthPreferences.saveNotReadMsgNum(notReadMsgNum);
        ShortcutBadger.applyCount(context, AuthPreferences.getNotReadMsgNum());


        // The "msgnum" extra is optional. When present it must be a decimal integer, because
        // Integer.parseInt throws NumberFormatException otherwise, and it is stored as it is
        // rather than added to the stored value.
        String msgNumStr = extraMap.get("msgnum");
        if (msgNumStr != null && !TextUtils.isEmpty(msgNumStr)) {
            int msgNum = Integer.parseInt(msgNumStr);
            AuthPreferences.saveMsgNum(msgNum);
            //用于进行消息小红点的更新
            EventBus.getDefault().post(new EventBusBean<>(EventTag.get_msgnum));
        }
    }

    /**
     * 推送消息的回调方法
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    /**
     * 从通知栏打开通知的扩展处理
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);
        // Zeroes the stored counter and removes the badge, then posts to_index and after it
        // update_index_list, in that order.
        AuthPreferences.saveNotReadMsgNum(0);
        ShortcutBadger.removeCount(context);
        EventBus.getDefault().post(new EventBusBean<>(EventTag.to_index));
        EventBus.getDefault().post(new EventBusBean<>(EventTag.update_index_list));
    }

    /**
     * 无动作通知点击回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);

    }

    /**
     * 通知删除回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);

    }

    /**
     * 应用处于前台时通知到达回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);

    }


}
