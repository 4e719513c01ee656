/*
 * Base for push plugins, set up from the Application with a parameter string.
 */
package com.mitanix.sdk;

import android.app.Application;

public abstract class IPush {

    public final static int PLUGIN_TYPE = 5;

    public abstract void init(Application application, String params);

}
