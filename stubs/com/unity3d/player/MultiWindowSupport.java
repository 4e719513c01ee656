package com.unity3d.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for Unity's multi-window helper (Unity is not rebuilt). The window counts as resizable
 * when the activity's meta-data "unity.allow-resizable-window" is true and the activity is in
 * multi-window mode; the mode seen at the last pause is kept to tell when it turned on.
 */
public class MultiWindowSupport {

    private static final String RESIZABLE_WINDOW = "unity.allow-resizable-window";

    private static boolean lastMultiWindowMode;

    public static boolean getAllowResizableWindow(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(RESIZABLE_WINDOW)
                    && activity.isInMultiWindowMode();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return !lastMultiWindowMode && activity.isInMultiWindowMode();
    }

    public static void saveMultiWindowMode(Activity activity) {
        lastMultiWindowMode = activity.isInMultiWindowMode();
    }
}
