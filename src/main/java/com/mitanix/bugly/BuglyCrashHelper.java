/*
 * Wraps Bugly crash reporting. init starts the SDK with an app id, then applies any user id that
 * setBuglyUserId stored earlier. The static pending field is the only state the two methods share,
 * so setBuglyUserId may be called before or after init. The test methods ask the SDK to raise
 * sample crashes.
 */
package com.mitanix.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.CrashModule;
import com.tencent.bugly.crashreport.CrashReport;
import com.mitanix.tools.log.XlcwLog;

/**
 * 接入Bugly
 */
public class BuglyCrashHelper {

    private static final String TAG = "BuglyCrashHelper";
    /**
     * Holds a user id given before the SDK was ready; empty means nothing is pending.
     */
    private static String mPendingSetBuglyUserId = "";

    public static boolean init(Context context, String buglyAppId) {
        if (TextUtils.isEmpty(buglyAppId)) {
            XlcwLog.privateW(TAG, "bugly sdk init cancel -> buglyAppId:" + buglyAppId);
            return false;
        }

        XlcwLog.privateD(TAG, "bugly sdk init start -> buglyAppId:" + buglyAppId);
        try {
            // The third argument is Bugly's debug flag, here off.
            CrashReport.initCrashReport(context, buglyAppId, false);

            // Applies a stored id now that init has run; with the empty default, setBuglyUserId
            // returns at once.
            setBuglyUserId(mPendingSetBuglyUserId);
            String buglyVersion = CrashReport.getBuglyVersion(context);
            XlcwLog.privateD(TAG, "Bugly version : " + buglyVersion);
            return true;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return false;
    }


    public static void setBuglyUserId(String buglyUsersId) {
        XlcwLog.privateV(TAG,"setBuglyUserId -> start >> buglyUsersId:" + buglyUsersId);
        // An empty id is ignored, so it never clears an id already pending.
        if (TextUtils.isEmpty(buglyUsersId)) {
            return;
        }

        try {
            // A later call before init overwrites the stored id, so only the newest one is
            // applied.
            if (!CrashModule.getInstance().hasInitialized()) {
                //未初始化, 暂存到初始化后再设置
                mPendingSetBuglyUserId = buglyUsersId;
                return;
            } else {
                //已经初始化
                CrashReport.setUserId(buglyUsersId);
                XlcwLog.privateI(TAG, "_setBuglyUserId >> Call CrashReport.setUserId(buglyUsersId:" + buglyUsersId + ")");
                // Cleared so a later init does not set the same id again.
                mPendingSetBuglyUserId = "";
            }

        } catch (Exception | Error e) {
            XlcwLog.privateE(TAG, "_setBuglyUserId >> " + e.toString());
            e.printStackTrace();
        }
        XlcwLog.privateV(TAG, "_setBuglyUserId >> Finish -> PendingSetBuglyUserId:" + mPendingSetBuglyUserId);
    }

    /**
     * 测试java异常, 项目可以使用此函数进行测试
     */
    public static void testJavaCrash(){
        XlcwLog.privateV(TAG, "testJavaCrash -> start");
        try {
            CrashReport.testJavaCrash();
        } catch (Exception | Error ignored) {
        }
    }

    /**
     * 测试ANR异常, 项目可以使用此函数进行测试
     */
    public static void testANRCrash(){
        XlcwLog.privateV(TAG, "testANRCrash -> start");
        try {
            CrashReport.testANRCrash();
        } catch (Exception | Error ignored) {
        }
    }

    /**
     * 测试NativeCrash异常, 项目可以使用此函数进行测试
     */
    public static void testNativeCrash() {
        XlcwLog.privateV(TAG, "testNativeCrash -> start");
        try {
            CrashReport.testNativeCrash();
        } catch (Exception | Error ignored) {
        }
    }

}
