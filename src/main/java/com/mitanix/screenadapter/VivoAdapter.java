/*
 * Reports whether a device has a notch by calling a platform feature class through reflection, and
 * reads whether navigation gestures are enabled from secure settings. Any reflection failure is
 * logged and turns into a false result, so callers never see an exception.
 */
package com.mitanix.screenadapter;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * @description vivo屏幕适配
 */

public class VivoAdapter {

    // VIVO全面屏特征值
    private final static int ROUNDED_IN_SCREEN_VIVO = 8;
    private final static int NOTCH_IN_SCREEN_VIVO = 32;

    /**
     * 导航手势
     */
    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";
    private static final int NAVIGATION_GESTURE_OFF = 0;

    public static boolean vivoNavigationGestureEnabled(Context context) {
        // If the setting is absent, the default 0 is returned, which reads as gestures off.
        int val = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE,
                NAVIGATION_GESTURE_OFF);
        return val != NAVIGATION_GESTURE_OFF;
    }

    /**
     * vivo 屏幕适配类
     */
    public static boolean vivoScreenAdaptation(Context activity) {
        // This only wraps the notch check and logs its outcome under the ScreenAdaptation tag.
        if (hasNotchInScreen_Vivo(activity)) {
            Log.e(ScreenAdaptation.LogTag,"vivoScreenAdaptation true");
            return true;
        }
        Log.e(ScreenAdaptation.LogTag,"vivoScreenAdaptation false");

        return false;
    }

    /**
     * vivo刘海屏判断
     */
    public static boolean hasNotchInScreen_Vivo(Context context) {
        boolean ret = false;
        try {
            // 加载 FtFeature 类
            ClassLoader classLoader = context.getClassLoader();
            // The class is loaded through the context's class loader. Where that class does not
            // exist, this throws ClassNotFoundException, which is caught below and leaves ret
            // false.
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            // 反射对象ftFeature 的 isFeatureSupport 这个方法
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);

            // 通过反射ftFeature 这个方法的 isFeatureSupport来调用方法，参数是NOTCH_IN_SCREEN_VIVO唯一常量
            // 通过invoke方法执行结果的方法，在ftFeature类下的isFeatureSupport方法也就是返回的结果
            Object obj = method.invoke(ftFeature, NOTCH_IN_SCREEN_VIVO);
            Log.e(ScreenAdaptation.LogTag,"000:" + obj.toString());

            if (obj != null) {
                // Comparing in upper case makes both "true" and "TRUE" count. A Boolean result's
                // toString gives "true", so it matches.
                ret = obj.toString().toUpperCase().equals("TRUE");
            } else {
                Log.e(ScreenAdaptation.LogTag, "obj is null!");
            }
        } catch (ClassNotFoundException e) {
            Log.e(ScreenAdaptation.LogTag, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(ScreenAdaptation.LogTag, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(ScreenAdaptation.LogTag, "hasNotchInScreen Exception");
        } finally {
            // Because the return sits in finally, every path ends here with ret. That includes
            // each caught exception, and ret is still false on those paths.
            return ret;
        }
    }

}
