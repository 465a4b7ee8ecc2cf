package com.prinenor.info.utils;

public class StringUtil {

    /**
     * True when the string holds something other than whitespace.
     */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
