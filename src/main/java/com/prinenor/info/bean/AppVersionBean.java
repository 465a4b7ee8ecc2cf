package com.prinenor.info.bean;

/**
 * The newer version offered by check_version. state "2" is a forced upgrade (no "later" button).
 */
public class AppVersionBean {

    private String state;
    private String desc;
    private String imageurl;
    private String downloadurl;

    public String getState() {
        return state;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getDownloadurl() {
        return downloadurl;
    }
}
