/*
 * The category tab list of a reply; a missing tab list reads as empty.
 */
package com.prinenor.info.bean;

import java.util.ArrayList;
import java.util.List;

public class SortIndexResBean {

    private List<SortBean> tab = new ArrayList<>();

    public List<SortBean> getTab() {
        return tab;
    }
}
