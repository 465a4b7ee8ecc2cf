/*
 * Integer request codes, 101 and 5, for scan and photo-or-file requests.
 */
package com.prinenor.info.constant;

public class IntentCodeCons {

    public static final int REQUEST_CODE_SCAN = 101;
    public static final int TakePhoto_openFile_requestCode = 5;
}
