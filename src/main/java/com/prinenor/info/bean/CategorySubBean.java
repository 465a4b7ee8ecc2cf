/*
 * A sub-category's id and name, exposed only through getters.
 */
package com.prinenor.info.bean;

public class CategorySubBean {

    private int sub_id;
    private String sub_name;

    public int getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }
}
