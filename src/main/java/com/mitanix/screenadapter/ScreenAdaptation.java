/*
 * Detects display cutouts and reports screen layout facts for the game. init decides whether there
 * is a notch and how tall it is, stores that in the ScreenAdapterParams singleton and sets
 * hasSetParams; getNotchInfo runs init only while that flag is unset, then adds live status bar,
 * navigation bar and rotation values into one JSON string.
 */
package com.mitanix.screenadapter;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全面屏/刘海屏适配
 */
public class ScreenAdaptation {

    public static final String LogTag = "ScreenAdaptation";

    /**
     * 全屏，并允许内容延伸到刘海区域
     */
    public static void setFullScreen(Activity activity) {
        Window window = activity.getWindow();
        // Hides the status bar; on Android 9+ the short-edges mode also lets content draw into a
        // cutout on the short sides.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * 检测刘海屏(系统 DisplayCutout，其次 vivo 特性)，结果写入 ScreenAdapterParams
     */
    public static void init(Activity activity) {
        boolean isNotch = false;
        int notchHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root insets are null until the decor view is attached to a window; API 29+ then
            // falls back to the display's cutout, while on API 28 the cutout stays unknown.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets != null ? insets.getDisplayCutout()
                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? activity.getWindowManager().getDefaultDisplay().getCutout() : null;
            if (cutout != null) {
                isNotch = true;
                // Height is the largest safe inset on any side, so an 80 px notch gives 80 whether
                // it sits at the top in portrait or on the left in landscape.
                notchHeight = Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                        Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
            }
        }
        // The fallback check runs only when no system cutout was found, and then uses the status
        // bar height as the notch height.
        if (!isNotch && VivoAdapter.vivoScreenAdaptation(activity)) {
            isNotch = true;
            notchHeight = getStatusBarHeight(activity);
        }
        ScreenAdapterParams params = ScreenAdapterParams.getInstance();
        params.setIsNotchScreen(isNotch);
        params.setNotchScreenHeight(notchHeight);
        // Set after the values are stored so getNotchInfo skips init on later calls.
        ScreenAdapterParams.hasSetParams = true;
        Log.d(LogTag, "init >> isNotch:" + isNotch + " notchHeight:" + notchHeight);
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework dimen is absent, which gives a height of 0.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 导航栏是否显示: 屏幕实际尺寸大于应用可用尺寸
     */
    public static boolean isNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        // getMetrics leaves out the navigation bar, so a real 1080x2340 against a usable 1080x2214
        // counts as shown, unless the hide-navigation flag is set.
        display.getMetrics(usable);
        View decor = activity.getWindow().getDecorView();
        boolean hidden = (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
        return !hidden && (real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels);
    }

    /**
     * 屏幕方向: Surface.ROTATION_0 ~ ROTATION_270 (0~3)
     */
    public static int getDisplayRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * 刘海屏信息 JSON
     */
    public static String getNotchInfo(Activity activity) throws JSONException {
        if (!ScreenAdapterParams.hasSetParams) {
            init(activity);
        }
        JSONObject json = new JSONObject();
        json.put("is_notch_screen", ScreenAdapterParams.getInstance().getIsNotchScreen());
        json.put("notch_screen_height", ScreenAdapterParams.getInstance().getNotchScreenHeight());
        json.put("status_bar_height", getStatusBarHeight(activity));
        json.put("is_show_navigation_bar", isNavigationBarShow(activity));
        json.put("display_rotation", getDisplayRotation(activity));
        return json.toString();
    }
}
