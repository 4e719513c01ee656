package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's player view (com.unity3d.player.UnityPlayer). Unity is not rebuilt: this
 * view draws nothing and runs no game. It keeps the static currentActivity that the bridge reads,
 * and writes each UnitySendMessage (tag "Unity") and each player call (tag "UnityPlayer") to the
 * log, so a reader sees what reached Unity.
 */
public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    private static final String TAG_MESSAGE = "Unity";
    private static final String TAG = "UnityPlayer";

    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        this(context, null);
    }

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    /**
     * A message from Java to the game object's method in the C# scripts.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG_MESSAGE, gameObject + "." + method + " " + message);
    }

    protected void requestUserAuthorization(String permission) {
        Log.i(TAG, "requestUserAuthorization " + permission);
    }

    public View getView() {
        return this;
    }

    public Bundle getSettings() {
        return settings;
    }

    public void init(int glesMode, boolean trueColor8888) {
        Log.i(TAG, "init gles_mode=" + glesMode + " trueColor8888=" + trueColor8888);
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }

    /**
     * Stops the player; the lifecycle listener hears that it quit.
     */
    public void quit() {
        Log.i(TAG, "quit");
        if (lifecycleEvents != null) {
            lifecycleEvents.onUnityPlayerQuitted();
        }
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    public void newIntent(Intent intent) {
        Log.i(TAG, "newIntent " + intent);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return injectEvent(event);
    }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }
}
