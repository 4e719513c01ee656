package com.minozo.overseas.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.minozo.overseas.sdk.bean.SDKGameRoleParam;
import com.minozo.overseas.sdk.bean.SDKLoginUser;
import com.minozo.overseas.sdk.bean.SDKPayParam;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the channel SDK (sign-in and billing are not rebuilt). Every call is written to the
 * log under tag "SDKHelper". Results come back later on the main thread: init answers initResult,
 * login signs in a local account kept on this device with a fresh token, logout answers
 * logoutResult, exit asks to confirm before exitResult. pay answers unpaid: no payResult follows.
 */
public class SDKHelper {

    private static final String TAG = "SDKHelper";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static Activity activity;
    static SDKCallBack callBack;

    public static void init(Activity activity, SDKCallBack callBack) {
        Log.i(TAG, "init");
        SDKHelper.activity = activity;
        SDKHelper.callBack = callBack;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.initResult();
            }
        });
    }

    public static void login() {
        SharedPreferences sp = activity.getSharedPreferences("channel_sdk_account", Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            userId = "yl_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            sp.edit().putString("user_id", userId).apply();
        }
        final SDKLoginUser user = new SDKLoginUser(userId, UUID.randomUUID().toString());
        Log.i(TAG, "login " + userId);
        final SDKCallBack current = callBack;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                current.loginResult(user);
            }
        });
    }

    public static void logout() {
        Log.i(TAG, "logout");
        final SDKCallBack current = callBack;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                current.logoutResult();
            }
        });
    }

    /**
     * No billing here: the order stays unpaid and no payResult is sent.
     */
    public static void pay(SDKPayParam payParam) {
        Log.i(TAG, "pay " + payParam + " -> unpaid");
    }

    public static void exit() {
        Log.i(TAG, "exit");
        final SDKCallBack current = callBack;
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        current.exitResult();
                    }
                })
                .show();
    }

    public static void eventReport(String eventName, String adjustEventName, Map extraInfo) {
        Log.i(TAG, "eventReport " + eventName + " " + adjustEventName + " " + extraInfo);
    }

    public static void gameAccount(SDKGameRoleParam roleParam) {
        Log.i(TAG, "gameAccount " + roleParam);
    }

    public static void onStart() {
        Log.i(TAG, "onStart");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onStop() {
        Log.i(TAG, "onStop");
    }

    public static void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public static void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig.orientation);
    }
}
