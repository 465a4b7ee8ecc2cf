/*
 * The data of a vip reply; an absent value reads 0.
 */
package com.prinenor.info.bean;

public class VipResBean {

    private int vip;

    public int getVip() {
        return vip;
    }
}
