package com.youme.im;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the in-game chat (IM) engine (the IM service is not rebuilt).
 */
public class IMEngine {

    public static void init(Context context) {
        Log.i("IMEngine", "init");
    }
}
