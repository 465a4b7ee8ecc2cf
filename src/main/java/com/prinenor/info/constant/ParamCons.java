/*
 * Named string keys for values such as ids, URLs, names and paths. Each value equals its field
 * name, except for activity_come_flag.
 */
package com.prinenor.info.constant;

public class ParamCons {

    public static final String code = "code";

    public static final String targetUrl = "targetUrl";

    public static final String deviceId = "deviceId";

    public static final String index = "index";

    public static final String sn = "sn";

    /**
     * Unlike the others, this field is not final, so its key text can be reassigned at runtime.
     */
    public static String activity_come_flag = "comefrom";

    public static final String register_or_reset_password = "register_or_reset_password";

    public static final String deviceName = "deviceName";

    public static final String goods_id  ="goods_id";

    public static final String video_url  ="video_url";

    public static final String link  ="link";

    public static final String housename  ="housename";

    public static final String picture_path  ="picture_path";
}
