package com.prinenor.info.utils.sys;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    /**
     * The system's status_bar_height in pixels, 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
