package com.prinenor.info.bean;

/**
 * A category tab; select is local state kept by SortHorAdapter, not sent by the backend.
 */
public class SortBean {

    private int id;
    private String name;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
