package com.mitanix.scancode.api;

/**
 * Stand-in for the QR scanner's result callback (see CodeScanner).
 */
public interface ScanResultCallback {

    void scanFinish(String result);
}
