package com.prinenor.info.utils;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUtils {

    /**
     * An id derived from the Build fields of this device model and build, so it needs no
     * permission and stays the same across reinstalls; devices of one model and build share it.
     */
    public static String getPesudoUniqueID() {
        String seed = "35" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY
                + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
                + Build.TAGS + Build.TYPE + Build.USER + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
