/*
 * One row of the supply or purchase list, the list items of ListSellResBean; every value, price
 * and num included, is kept as text rather than a number.
 */
package com.prinenor.info.bean;

public class SellBuyBean {

    private String url;
    private String img;
    private String name;
    private String num;
    private String city;
    private String price;
    private String time;

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getCity() {
        return city;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }
}
