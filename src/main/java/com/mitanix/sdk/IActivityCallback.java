/*
 * Mirrors Activity lifecycle and event callbacks so a host activity can forward each call to an
 * implementer. Only onCreate and onAttachBaseContext receive the Activity. An implementer needing
 * it in other callbacks must keep the one passed in.
 */
package com.mitanix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IActivityCallback {

    void onCreate(final Activity activity, Bundle bundle);

    void onStart();

    void onRestart();

    void onNewIntent(Intent intent);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onBackPressed();

    /**
     * This returns void, so an implementer cannot report whether it consumed the key event.
     */
    void dispatchKeyEvent(KeyEvent event);

    void onAttachBaseContext(Activity activity, Context base);
}
