/*
 * Holds back the channel SDKApplication's lifecycle callbacks until privacy consent, then replays
 * them. The proxy callbacks create a fresh SDKApplication on each attach, but forward the context,
 * creation, configuration and terminate events to it only while passPrivacyPolicy is true.
 * delaySQSdkInit sets the flag and, if onProxyCreate has already stored the Application, calls
 * attach and create again with it. onProxyCreate also registers this instance as YLUnionGameSdk's
 * ylApplication.
 */
package com.mitanix.sdk.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.mitanix.sdk.IApplicationListener;
import com.mitanix.tools.log.XlcwLog;
import com.minozo.overseas.sdk.SDKApplication;

/**
 * 游戏初始化动作
 */
public class YLApplication implements IApplicationListener {

    /**
     * Starts false, so nothing is forwarded during the real process start. Only delaySQSdkInit
     * sets it, and nothing clears it.
     */
    boolean passPrivacyPolicy = false;
    private static final String TAG = "SQApplication";

    Application sApplication;

    SDKApplication ylUnionApplication;

    @Override
    public void onProxyAttachBaseContext(Context base) {
        XlcwLog.privateD(TAG, "onProxyAttachBaseContext >> ");

        // Replaced on every call, including the replay, so the instance that receives onCreate is
        // the one attached just before it.
        ylUnionApplication = new SDKApplication();

        if (passPrivacyPolicy) {
            XlcwLog.privateI(TAG, "onProxyAttachBaseContext >> SQUnionApplication.attachBaseContext");
            ylUnionApplication.attachBaseContext(base);
        }
        // On the first, real attach, sApplication is still null, so this helper logs nothing. It
        // logs only during the replay.
        attachBaseContextToYLUnion();
    }


    @Override
    public void onProxyCreate(Application application) {
        XlcwLog.privateD(TAG, "onProxyCreate >> ");
        ReportEvent.init(application);
        // If delaySQSdkInit runs before this assignment, it only sets the flag and replays
        // nothing.
        sApplication = application;

        if (ylUnionApplication != null && passPrivacyPolicy) {
            XlcwLog.privateI(TAG, "onProxyCreate >> SQUnionApplication.onCreate");
            ylUnionApplication.onCreate();
        }
        onCreateToYLUnion();

        YLUnionGameSdk.getInstance().ylApplication = this;
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        XlcwLog.privateD(TAG, "onProxyConfigurationChanged >> ");

        if (ylUnionApplication != null && passPrivacyPolicy) {
            XlcwLog.privateI(TAG, "onProxyConfigurationChanged >> SQUnionApplication.onConfigurationChanged");
            ylUnionApplication.onConfigurationChanged(newConfig);
        }
        onConfigurationChangedToSQUnion(newConfig);
    }

    @Override
    public void onTerminate() {
        XlcwLog.privateD(TAG, "onTerminate >> ");

        if (ylUnionApplication != null && passPrivacyPolicy) {
            XlcwLog.privateI(TAG, "onTerminate >> SQUnionApplication.onTerminate");
            ylUnionApplication.onTerminate();
        }
        onTerminateToSQUnion();
    }


    /**
     * -----------------------------------------------------------------------------------------
     * <p>
     * 区分渠道方所提供的包与其他渠道方法调用切换
     */

    private void attachBaseContextToYLUnion() {
        if (sApplication != null && passPrivacyPolicy) {
            XlcwLog.privateI(TAG, "attachBaseContextToSQUnion >> ");
        }
    }

    private void onCreateToYLUnion() {
        if (sApplication != null && passPrivacyPolicy) {
            XlcwLog.privateI(TAG, "onCreateToYLUnion >> ");
        }
    }

    private void onConfigurationChangedToSQUnion(Configuration newConfig) {
        if (sApplication != null && passPrivacyPolicy) {
            XlcwLog.privateI(TAG, "onConfigurationChangedToSQUnion >> ");
        }
    }

    private void onTerminateToSQUnion() {
        if (sApplication != null && passPrivacyPolicy) {
            XlcwLog.privateI(TAG, "onTerminateToSQUnion >> ");
        }
    }

    public void delaySQSdkInit() {
        XlcwLog.privateD(TAG, "delaySQSdkInit >> ");

        passPrivacyPolicy = true;
        if (sApplication != null) {
            // Attach runs before create so the new SDKApplication has a base context before its
            // onCreate.
            onProxyAttachBaseContext(sApplication.getApplicationContext());
            onProxyCreate(sApplication);
            XlcwLog.privateI(TAG, "delaySQSdkInit >> called");
        }
    }
}
