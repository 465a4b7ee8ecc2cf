/*
 * Holds one row of the price list as read from a reply; fields are filled by name, so renaming one
 * breaks its parsing unless the reply key changes too.
 */
package com.prinenor.info.bean;

/**
 * A price row; all figures are display strings. color is "black", "red" or "green".
 */
public class MarketBean {

    private String url;
    private String name;
    /**
     * Kept as text like the other figures, so a blank or non-numeric value parses without error.
     */
    private String min;
    private String max;
    private String market;
    private String avg;
    private String unit;
    private String change;
    private String rate;
    private String time;
    private String color;
    /**
     * Null when the reply has no share object.
     */
    private ShareBean share;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getMarket() {
        return market;
    }

    public String getAvg() {
        return avg;
    }

    public String getUnit() {
        return unit;
    }

    public String getChange() {
        return change;
    }

    public String getRate() {
        return rate;
    }

    public String getTime() {
        return time;
    }

    public String getColor() {
        return color;
    }

    public ShareBean getShare() {
        return share;
    }
}
