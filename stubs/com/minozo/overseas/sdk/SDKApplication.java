package com.minozo.overseas.sdk;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the channel SDK's Application (sign-in and billing are not rebuilt). It adds
 * nothing to Application but a public attachBaseContext, through which the app hands it the base
 * context when the SDK starts after privacy consent.
 */
public class SDKApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
