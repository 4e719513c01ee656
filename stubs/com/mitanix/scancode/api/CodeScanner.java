package com.mitanix.scancode.api;

import android.app.Activity;

/**
 * Stand-in for the QR scanner (a camera is a device, not rebuilt). Without a camera it answers
 * null; the system property "xlcw.scan.result" stands for the text a scan would read.
 */
public class CodeScanner {

    public static final String SCAN_RESULT_PROPERTY = "xlcw.scan.result";

    public static void scan(Activity activity, ScanResultCallback callback) {
        callback.scanFinish(System.getProperty(SCAN_RESULT_PROPERTY));
    }
}
