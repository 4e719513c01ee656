/*
 * Application class for this channel that first runs the channel SDKApplication's own lifecycle
 * handling through super, then forwards each event to the XLSDK singleton. XLSDK therefore
 * receives attach, create, configuration and terminate only after the channel SDK has handled
 * them.
 */
package com.mitanix.sdk.channel;

import android.content.Context;
import android.content.res.Configuration;

import com.mitanix.sdk.XLSDK;
import com.minozo.overseas.sdk.SDKApplication;

/**
 * 游戏初始化动作
 */
public class YLUnionGameApplication extends SDKApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        XLSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XLSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XLSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        XLSDK.getInstance().onAppTerminate();
    }

}
