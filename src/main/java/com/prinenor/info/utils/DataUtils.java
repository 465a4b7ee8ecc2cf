package com.prinenor.info.utils;

import com.google.gson.Gson;

import java.util.regex.Pattern;

public class DataUtils {

    private static final Gson GSON = new Gson();

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The one Gson the app parses replies with.
     */
    public static Gson getGson() {
        return GSON;
    }

    public static boolean isMobileExact(String mobile) {
        return mobile != null && MOBILE_EXACT.matcher(mobile).matches();
    }
}
