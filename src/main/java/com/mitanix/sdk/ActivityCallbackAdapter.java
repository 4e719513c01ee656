/*
 * Gives every IActivityCallback method an empty body, so a listener can extend this and override
 * only the events it needs; nothing here keeps state or calls other code.
 */
package com.mitanix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * IActivityCallback 的空实现，只需覆写关心的回调
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    /**
     * Only this and onAttachBaseContext receive the activity, so a subclass that needs it later
     * must keep its own reference.
     */
    @Override
    public void onCreate(Activity activity, Bundle bundle) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Returns nothing, so an override can observe key events but cannot mark them consumed.
     */
    @Override
    public void dispatchKeyEvent(KeyEvent event) {
    }

    @Override
    public void onAttachBaseContext(Activity activity, Context base) {
    }
}
