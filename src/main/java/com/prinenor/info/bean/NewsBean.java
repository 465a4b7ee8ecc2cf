package com.prinenor.info.bean;

/**
 * A list row. type "msg" rows can be shared, "ad" rows open the advertise page; the *_txt and
 * linktext fields may hold HTML.
 */
public class NewsBean {

    private String content;
    private String url;
    private String time;
    private String mobile_txt;
    private String mobile_num;
    private String linktext;
    private String type;
    private ShareBean share;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getMobile_txt() {
        return mobile_txt;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public String getLinktext() {
        return linktext;
    }

    public String getType() {
        return type;
    }

    public ShareBean getShare() {
        return share;
    }
}
