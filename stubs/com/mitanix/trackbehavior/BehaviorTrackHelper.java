package com.mitanix.trackbehavior;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the behaviour-tracking library (the tracking service is not rebuilt). It keeps the
 * settings from init and records each event in the log under tag "BehaviorTrack"; events before
 * init are dropped.
 */
public class BehaviorTrackHelper {

    private static final String TAG = "BehaviorTrack";

    private static String reportUrl;

    public static void init(Activity activity, String reportUrl, String accessId, String accessSecret,
                            String superVisionUnique, String platType) {
        BehaviorTrackHelper.reportUrl = reportUrl;
        Log.i(TAG, "init url=" + reportUrl + " accessId=" + accessId + " unique=" + superVisionUnique
                + " platType=" + platType);
    }

    public static void onRegister() {
        record("register");
    }

    public static void onLogin() {
        record("login");
    }

    public static void onPurchase(String orderId) {
        record("purchase " + orderId);
    }

    public static void onEnterGame() {
        record("enter_game");
    }

    private static void record(String event) {
        if (reportUrl == null) {
            return;
        }
        Log.i(TAG, event);
    }
}
