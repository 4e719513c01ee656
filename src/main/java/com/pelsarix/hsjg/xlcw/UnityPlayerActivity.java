/*
 * Game activity on top of ChannelActivity that passes each lifecycle, intent, result, permission,
 * configuration, memory, focus and key-dispatch callback it overrides to the UnityPlayProxy
 * singleton. Each of these calls the superclass first, so the channel layer has handled the event
 * before the proxy sees it. onCreate sets up the immersive fullscreen window, screen adaptation
 * and pixel format before it hands the activity to the proxy.
 */
package com.pelsarix.hsjg.xlcw;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.mitanix.best.UnityPlayProxy;
import com.mitanix.screenadapter.ScreenAdaptation;
import com.mitanix.sdk.channel.ChannelActivity;

public class UnityPlayerActivity extends ChannelActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // The proxy gets both the activity and the raw base context. It runs after super, so the
        // activity's own base context is already attached when the proxy sees it.
        UnityPlayProxy.getInstance().onAttachBaseContext(this, base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set up before the proxy's onCreate: first the system UI flags, then
        // ScreenAdaptation's fullscreen and init, then the format. Anything the proxy builds in
        // onCreate therefore starts from the final window settings.
        hideBottomUIMenu();
        ScreenAdaptation.setFullScreen(this);
        ScreenAdaptation.init(this);
        // RGBX_8888 gives the window a 32-bit surface whose fourth byte is not used as alpha.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        UnityPlayProxy.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        UnityPlayProxy.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        UnityPlayProxy.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        UnityPlayProxy.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        UnityPlayProxy.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        UnityPlayProxy.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        UnityPlayProxy.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        UnityPlayProxy.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        UnityPlayProxy.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        UnityPlayProxy.getInstance().onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        UnityPlayProxy.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        UnityPlayProxy.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);

        // The proxy is told about every key event, whether or not super used it. Its result is
        // thrown away, so the value returned to the system comes only from the superclass.
        UnityPlayProxy.getInstance().dispatchKeyEvent(this, event);

        return handled;
    }

    /**
     * These four input overrides only call super and are not passed to the proxy. The proxy sees
     * keys only through dispatchKeyEvent and gets no touch or motion callbacks from this class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UnityPlayProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Calling super first lets ChannelActivity handle permission results before the proxy.
        // That may include the request codes used by PermissionCallback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        UnityPlayProxy.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected void hideBottomUIMenu() {
        // The three flags together hide the navigation bar and status bar. With the sticky
        // immersive flag, a swipe shows the bars only for a moment and they hide again without the
        // app doing anything. In this class, only onCreate calls this.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
