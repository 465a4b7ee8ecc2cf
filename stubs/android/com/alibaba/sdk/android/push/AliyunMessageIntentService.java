// Plain stand-in of the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, no registry serves it).
package com.alibaba.sdk.android.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A push is delivered by starting the subclass with an intent whose EXTRA_TYPE names the callback.
 * Each start is handled at once on the main thread in onStartCommand, then the service stops itself.
 */
public abstract class AliyunMessageIntentService extends Service {
    public static final String EXTRA_TYPE = "type", EXTRA_TITLE = "title", EXTRA_SUMMARY = "summary",
            EXTRA_CONTENT = "content", EXTRA_EXTRA_MAP = "extraMap", EXTRA_MESSAGE_ID = "messageId",
            EXTRA_OPEN_TYPE = "openType", EXTRA_OPEN_ACTIVITY = "openActivity", EXTRA_OPEN_URL = "openUrl";
    public static final String TYPE_NOTIFICATION = "notification", TYPE_MESSAGE = "message",
            TYPE_OPENED = "opened", TYPE_CLICKED_NO_ACTION = "clickedNoAction", TYPE_REMOVED = "removed",
            TYPE_RECEIVED_IN_APP = "receivedInApp";

    /**
     * The Aliyun SDK's AliyunMessageIntentService is an IntentService, so its callbacks run on
     * that service's worker thread; this stub calls them on the main thread instead.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) handle(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    private void handle(Intent in) {
        String type = in.getStringExtra(EXTRA_TYPE), title = in.getStringExtra(EXTRA_TITLE),
                summary = in.getStringExtra(EXTRA_SUMMARY), extra = in.getStringExtra(EXTRA_EXTRA_MAP);
        if (TYPE_NOTIFICATION.equals(type)) onNotification(this, title, summary, toMap(extra));
        else if (TYPE_MESSAGE.equals(type))
            onMessage(this, new CPushMessage(title, in.getStringExtra(EXTRA_CONTENT)));
        else if (TYPE_OPENED.equals(type)) onNotificationOpened(this, title, summary, extra);
        else if (TYPE_CLICKED_NO_ACTION.equals(type)) onNotificationClickedWithNoAction(this, title, summary, extra);
        else if (TYPE_REMOVED.equals(type)) onNotificationRemoved(this, in.getStringExtra(EXTRA_MESSAGE_ID));
        else if (TYPE_RECEIVED_IN_APP.equals(type))
            onNotificationReceivedInApp(this, title, summary, toMap(extra), in.getIntExtra(EXTRA_OPEN_TYPE, 0),
                    in.getStringExtra(EXTRA_OPEN_ACTIVITY), in.getStringExtra(EXTRA_OPEN_URL));
        else Log.w("AliyunPushStub", "unknown push type " + type);
    }

    /** The JSON object's members as strings; empty (never null) when absent or not JSON. */
    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (json == null || json.isEmpty()) return map;
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, o.optString(k));
            }
        } catch (Exception e) {
            Log.w("AliyunPushStub", "extraMap is not a JSON object: " + json);
        }
        return map;
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);
}
