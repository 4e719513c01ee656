package com.mitanix.oaidversion;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OAID (device identifier) library: it answers as a device without the OAID
 * service, with an empty OAID.
 */
public class OaidHelper {

    public static void init(Context context) {
        Log.i("OaidHelper", "init: no OAID service on this device");
    }

    public static void getOaid(Activity activity, OaidCallback callback) {
        callback.callOaid(new OaidCallback.OaidBean(""));
    }
}
