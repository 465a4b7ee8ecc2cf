/*
 * An ad's image address and its url, readable only through getters.
 */
package com.prinenor.info.bean;

public class AdImgBean {

    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
