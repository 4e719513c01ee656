/*
 * Reports whether the current thread is the main Looper thread.
 */
package com.mitanix.tools.runtime;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
