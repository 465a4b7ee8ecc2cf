/*
 * Stores login details, unread counters and the chosen font size in one private preferences file,
 * reached only through static methods. Saves use apply, which updates the in-memory values at once
 * and writes to disk in the background. A read right after a save therefore sees the new value.
 */
package com.prinenor.info.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinenor.info.constant.FontCons;

/**
 * The login and counters, kept in the SharedPreferences file "auth_prefs" of ZdApplication's
 * context. An unset string reads as "", an unset count as 0.
 */
public class AuthPreferences {

    private static final String PREFS_NAME = "auth_prefs";

    /**
     * The key names are part of the stored data. Renaming a key leaves values saved under the old
     * name unread.
     */
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_NOT_READ_MSG_NUM = "not_read_msg_num";
    private static final String KEY_MSG_NUM = "msg_num";
    private static final String KEY_FONT_SCALE_INDEX = "font_scale_index";

    /**
     * ZdApplication.getContext() must already be set, which happens in the application's onCreate.
     * Before that the call throws.
     */
    private static SharedPreferences getPrefs() {
        return ZdApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return getPrefs().getString(KEY_TOKEN, "");
    }

    public static void saveToken(String token) {
        getPrefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getUsername() {
        return getPrefs().getString(KEY_USERNAME, "");
    }

    public static void saveUsername(String username) {
        getPrefs().edit().putString(KEY_USERNAME, username).apply();
    }

    /**
     * The value is stored exactly as passed, and no getter for it is defined here.
     */
    public static void savePassword(String password) {
        getPrefs().edit().putString(KEY_PASSWORD, password).apply();
    }

    /**
     * 未读推送通知数（桌面角标）
     */
    public static int getNotReadMsgNum() {
        return getPrefs().getInt(KEY_NOT_READ_MSG_NUM, 0);
    }

    public static void saveNotReadMsgNum(int num) {
        getPrefs().edit().putInt(KEY_NOT_READ_MSG_NUM, num).apply();
    }

    /**
     * 未读消息数（“我的”红点和条数）
     */
    public static int getMsgNum() {
        return getPrefs().getInt(KEY_MSG_NUM, 0);
    }

    public static void saveMsgNum(int num) {
        getPrefs().edit().putInt(KEY_MSG_NUM, num).apply();
    }

    /**
     * An index of FontCons.fontStrList; FontCons.font_small until one is chosen.
     */
    public static int getFontScaleIndex() {
        return getPrefs().getInt(KEY_FONT_SCALE_INDEX, FontCons.font_small);
    }

    public static void saveFontScaleIndex(int index) {
        getPrefs().edit().putInt(KEY_FONT_SCALE_INDEX, index).apply();
    }

    /**
     * Forgets everything above, the font size included.
     */
    public static void clear() {
        getPrefs().edit().clear().apply();
    }
}
