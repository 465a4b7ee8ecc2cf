/*
 * A category's id and name together with its list of sub-categories.
 */
package com.prinenor.info.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A quotes category (大类) with its sub-categories (小类).
 */
public class CategoryBean {

    private int id;
    private String name;
    /**
     * Starts as an empty list, so a category without sub-categories yields an empty list.
     */
    private List<CategorySubBean> sub_list = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CategorySubBean> getSub_list() {
        return sub_list;
    }
}
