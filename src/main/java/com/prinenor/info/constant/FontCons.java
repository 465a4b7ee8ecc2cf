/*
 * Font indexes 0 and 1 match the positions of the two labels added to fontStrList, so
 * fontStrList.get(font_big) yields the second label.
 */
package com.prinenor.info.constant;

import java.util.ArrayList;
import java.util.List;

public class FontCons {

    public static final int font_small = 0;
    public static final int font_big = 1;
    public static List<String> fontStrList = new ArrayList<>();
    static {
        fontStrList.add("小");
        fontStrList.add("大");
    }
}
