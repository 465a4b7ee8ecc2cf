/*
 * The link, title and description a row is shared with; absent fields stay null.
 */
package com.prinenor.info.bean;

public class ShareBean {

    private String url;
    private String title;
    private String desc;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
