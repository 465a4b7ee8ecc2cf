package com.prinenor.info.bean.common;

/**
 * One choice of a picker list (PopupCheckChoose).
 */
public class SelectBean {

    private int id;
    private String name;

    public SelectBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
