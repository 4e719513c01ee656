package com.qk.plugin.customservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

/**
 * Stand-in for the customer-service chat (the chat service is not rebuilt). goChatActivity shows
 * the details the game handed over, in place of the chat screen.
 */
public class QKCustomService {

    private static final String TAG = "QKCustomService";

    private static QKCustomService instance;

    private CustomServiceBean customServiceBean;

    public static QKCustomService getInstance() {
        if (instance == null) {
            instance = new QKCustomService();
        }
        return instance;
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void setCustomServiceBean(CustomServiceBean bean) {
        customServiceBean = bean;
    }

    public void goChatActivity(Activity activity) {
        Log.i(TAG, "goChatActivity " + customServiceBean);
        new AlertDialog.Builder(activity)
                .setTitle(customServiceBean == null ? null : customServiceBean.getTitle())
                .setMessage(String.valueOf(customServiceBean))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
