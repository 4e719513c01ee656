package com.minozo.overseas.sdk;

import android.app.Application;

/**
 * Stand-in for the channel SDK's Application (sign-in and billing are not rebuilt). It adds
 * nothing to Application.
 */
public class SDKApplication extends Application {
}
