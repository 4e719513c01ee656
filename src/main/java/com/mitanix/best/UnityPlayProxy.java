/*
 * Forwards the host activity's lifecycle, result, permission, focus and key callbacks to the XLSDK
 * singleton, logging each one. It also turns configuration, low-memory and trim-memory events into
 * JSON messages sent to Unity through a SendMsgUnity handle. That handle is a static field filled
 * by install(), so Unity messages go out only after install() has run: the configuration message
 * then fails inside a caught exception, and the memory messages are skipped. The static isGameExit
 * flag, false unless changed outside this class, makes onDestroy end the whole process after the
 * SDK's own teardown.
 */
package com.mitanix.best;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.mitanix.best.oversea.api.unity.ErrorCode;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;
import com.mitanix.screenadapter.ScreenAdaptation;
import com.mitanix.screenadapter.ScreenAdapterParams;
import com.mitanix.sdk.XLSDK;
import com.mitanix.tools.log.LogArchive;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.res.DensityUtils;
import com.mitanix.util.PermissionUtil;
import com.mitanix.utils.PermissionCallback;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayProxy {
    /**
     * Shared instance, created on the first getInstance() call and reused afterwards.
     */
    private static UnityPlayProxy mInstance = null;
    protected static boolean isGameExit = false;
    private static SendMsgUnity msgHandle;
    public static String TAG = "UnityPlayProxy";

    //Unity调用安装
    public static void install(Activity activity, SendMsgUnity unity){
        // Only the Unity message handle is kept from the arguments; calling install() again
        // replaces the earlier handle for all later messages.
        msgHandle = unity;
    }

    public static UnityPlayProxy getInstance(){
        if (mInstance == null){
            mInstance = new UnityPlayProxy();
        }
        return mInstance;
    }

    public void onAttachBaseContext(Activity activity,Context base){
        XlcwLog.privateD(TAG, "UnityPlayProxy onAttachBaseContext");
        XLSDK.getInstance().onAttachBaseContext(activity, base);
    }

    public void onCreate(Activity activity, Bundle savedInstance){
        XlcwLog.privateD(TAG, "UnityPlayProxy onCreate");
        // NicePlayStrategy gets the activity and saved state first, then the SDK is initialized
        // with the activity before it receives the create event.
        NicePlayStrategy.getInstance().setListener(activity, savedInstance);
        XLSDK.getInstance().init(activity);
        XLSDK.getInstance().onCreate(activity, savedInstance);
    }

    public void onStart(Activity activity){
        XlcwLog.privateD(TAG, "UnityPlayProxy onStart");
        XLSDK.getInstance().onStart();
    }

    public void onResume(Activity activity){
        XlcwLog.privateD(TAG, "UnityPlayProxy onResume");
        XLSDK.getInstance().onResume();
    }

    public void onPause(Activity activity){
        XlcwLog.privateD(TAG, "UnityPlayProxy onPause");
        XLSDK.getInstance().onPause();
        // The log archive is paused after the SDK has handled its own pause.
        LogArchive.onPause();
    }

    public void onStop(Activity activity){
        XlcwLog.privateD(TAG, "UnityPlayProxy onStop");
        XLSDK.getInstance().onStop();
    }

    public void onDestroy(Activity activity){
        XlcwLog.privateD(TAG, "UnityPlayProxy onDestroy isGameExit=" + isGameExit);
        XLSDK.getInstance().onDestroy();
        // Process termination happens only after XLSDK.onDestroy() has run, so the SDK's teardown
        // still gets its turn; System.exit is reached only if killProcess returns.
        if (isGameExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    public void onRestart(Activity activity){
        XlcwLog.privateD(TAG, "UnityPlayProxy onRestart");
        XLSDK.getInstance().onRestart();
    }

    public void onNewIntent(Activity activity, Intent intent){
        XlcwLog.privateD(TAG, "UnityPlayProxy onNewIntent");
        XLSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        XlcwLog.privateD(TAG, "UnityPlayProxy onActvityResult requestCode=" + requestCode);
        XLSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults){
        XlcwLog.privateD(TAG, "UnityPlayProxy onRequestPermissionResult requestCode:" + requestCode + " permissions:" + Arrays.toString(permissions) + " grantResults:" + Arrays.toString(grantResults));
        XLSDK.getInstance().onRequestPermissionResult(requestCode,permissions,grantResults);
        // The same request code and arrays go to three receivers in turn: the SDK,
        // PermissionCallback, then PermissionUtil.
        PermissionCallback.getPermissions(activity,requestCode,permissions,grantResults);
  		PermissionUtil.onRequestPermissionsResult(activity,
                requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        XlcwLog.privateD(TAG, "UnityPlayProxy onConfigurationChanged");
        XLSDK.getInstance().onConfigurationChanged(newConfig);

        // 通知Unity配置变化
        isCallUnityConfigurationChanged(activity, newConfig);
    }

    /**
     *isCallUnityConfigurationChanged CallUnity
     *
     * @param activity 关联activity
     */
    private void isCallUnityConfigurationChanged(Activity activity, Configuration newConfig) {
        XlcwLog.protectedD(TAG, "isCallUnityConfigurationChanged newConfig.screenHeightDp:" + newConfig.screenHeightDp + " newConfig.screenWidthDp:" + newConfig.screenWidthDp
                + " newConfig.densityDpi:" + newConfig.densityDpi + " newConfig.smallestScreenWidthDp:" + newConfig.smallestScreenWidthDp + " newConfig.orientation:" + newConfig.orientation + " newConfig:" + newConfig);
        // Screen adaptation is set up again with the activity before its status bar, navigation
        // bar, notch and rotation values are read into the payload below.
        ScreenAdaptation.init(activity);
        // Configuration sizes are in dp, so they are converted to pixels for the screen_width and
        // screen_height fields, alongside the raw display readings taken next.
        int screenWidth = DensityUtils.dip2px(activity, newConfig.screenWidthDp);
        int screenHeight = DensityUtils.dip2px(activity, newConfig.screenHeightDp);
        XlcwLog.protectedD(TAG, "isCallUnityConfigurationChanged CallUnity screenWidth:" + screenWidth + " screenHeight:" + screenHeight);
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics cover the whole physical display, while getMetrics and getSize below report
        // the area available to the app, which can be smaller when system bars take space.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        DisplayMetrics metrics2 = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics2);
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        JSONObject jData = new JSONObject();
        String jsonData = "";
        // A failing put is only printed; whatever fields were added before it are still sent to
        // Unity below.
        try {
            /** 设备屏幕宽*/
            jData.put("real_display_width", metrics.widthPixels);
            /** 设备屏幕高*/
            jData.put("real_display_height", metrics.heightPixels);
            jData.put("display_width", metrics2.widthPixels);
            jData.put("display_height", metrics2.heightPixels);
            jData.put("subject_width", point.x);
            jData.put("subject_height", point.y);
            jData.put("screen_width", screenWidth);
            jData.put("screen_height", screenHeight);
            jData.put("status_bar_height", ScreenAdaptation.getStatusBarHeight(activity));
            jData.put("is_show_navigation_bar", ScreenAdaptation.isNavigationBarShow(activity));
            jData.put("navigation_bar_height", getNavigationBarHeight(activity));
            jData.put("is_notch_screen", ScreenAdapterParams.getInstance().getIsNotchScreen());
            jData.put("notch_screen_height", ScreenAdapterParams.getInstance().getNotchScreenHeight());
            jData.put("display_rotation", ScreenAdaptation.getDisplayRotation(activity));
            jData.put("config_info", newConfig.toString());
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            boolean isLandscape = false;
            // Example: 800 x 360 dp gives landscape and sends 0; 360 x 800 dp sends 1. Equal width
            // and height match neither branch, so isLandscape stays false and the message reports
            // portrait.
            if (newConfig.screenWidthDp > newConfig.screenHeightDp) {// 横屏
                isLandscape = true;
            } else if (newConfig.screenWidthDp < newConfig.screenHeightDp) {// 竖屏
                isLandscape = false;
            }
            // The second argument is 0 for landscape and 1 for portrait. If install() was never
            // called, msgHandle is null here, the exception is logged below and nothing reaches
            // Unity.
            jsonData = msgHandle.ToJson("OnConfigurationChanged", isLandscape ? 0 : 1,jData.toString());
            msgHandle.CallUnity(jsonData);

            // The same payload is logged at info level for landscape and at verbose level for
            // portrait.
            if(isLandscape){
                XlcwLog.protectedI(TAG, "isCallUnityConfigurationChanged CallUnity jsonData:" + jsonData);
            }
            else{
                XlcwLog.protectedV(TAG, "isCallUnityConfigurationChanged CallUnity jsonData:" + jsonData);
            }
        }
        catch (Exception e){
            XlcwLog.protectedE(TAG, "isCallUnityConfigurationChanged >> e:" + e);
        }
    }


    /**
     * 获取虚拟按键的高度
     */
    private int getNavigationBarHeight(Context activity) {
        int result = 0;
        // The height comes from the platform's own "navigation_bar_height" dimension; when that
        // resource is not found the id is 0 and the method returns 0. The value does not depend on
        // whether the bar is shown, which is reported separately as is_show_navigation_bar.
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        XlcwLog.privateD(TAG, "UnityPlayProxy onNewIntent");
        XLSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void dispatchKeyEvent(Activity activity, KeyEvent event) {
        XlcwLog.privateD(TAG, "UnityPlayProxy  dispatchKeyEvent");
        XLSDK.getInstance().dispatchKeyEvent(event);
    }
    public void onLowMemory() {
        XlcwLog.privateD(TAG, "UnityPlayProxy onLowMemory");
        // Without a handle from install() there is no channel to Unity, so the event is dropped
        // after logging.
        if(msgHandle == null)
            return;
        String jsonData = msgHandle.ToJson("OnLowMemory", ErrorCode.Success);
        msgHandle.CallUnity(jsonData);
    }
    public void onTrimMemory(int level) {
        XlcwLog.privateD(TAG, "UnityPlayProxy onTrimMemory");
        JSONObject jData = new JSONObject();
        try {
            // The level is stored as a string, so level 20 becomes {"level":"20"} inside the
            // message sent with the Success code.
            jData.put("level", ""+level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is built before this check, but it is sent only when a handle exists.
        if(msgHandle == null)
            return;
        String jsonData = msgHandle.ToJson("OnTrimMemory", ErrorCode.Success, jData.toString());
        msgHandle.CallUnity(jsonData);
    }
}
