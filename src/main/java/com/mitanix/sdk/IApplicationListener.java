/*
 * Lists the callbacks an Application proxy forwards to a plugin at attach, create, configuration
 * change and termination.
 */
package com.mitanix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onTerminate();
}
