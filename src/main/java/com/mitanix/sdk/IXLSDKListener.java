/*
 * Defines a single callback through which results arrive as a code, a message and a Bundle of
 * extra values.
 */
package com.mitanix.sdk;

import android.os.Bundle;

public interface IXLSDKListener {

    void onResult(int code, String msg,Bundle result);
}
