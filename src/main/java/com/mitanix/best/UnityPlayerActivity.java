/*
 * Hosts a UnityPlayer as the activity's full-screen content: onCreate removes the title and
 * navigation bar, applies screen adaptation, initializes the player with its saved gles_mode and
 * non-8888 colour, and sets it as the content view. Lifecycle, focus, configuration and input
 * events are passed on to the player. On resume, focus change and configuration change the
 * player's view is given MATCH_PARENT layout params again. RestartApp relaunches the app's launch
 * activity from a background thread and then kills the current process.
 */
package com.mitanix.best;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.mitanix.screenadapter.ScreenAdaptation;

//
// This is a simple implementation of the UnityPlayer activity.
//
public class UnityPlayerActivity extends Activity {
    /**
     * Created in onCreate; every other callback here uses it without a null check, so they rely on
     * onCreate having run first.
     */
    protected UnityPlayer mUnityPlayer;

    protected static Context context;
    private static final String LOG_TAG ="best2_mainActivity";

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState) {
        Log.i(LOG_TAG,"onCreate");
        // Window features must be requested before content is set, which is why this precedes
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        //设置Unity为全屏
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGB_565);
        mUnityPlayer = new UnityPlayer(this);
        //全面屏适配修改
        hideBottomUIMenu();
        ScreenAdaptation.setFullScreen(this);
        ScreenAdaptation.init(this);

        // The GLES mode defaults to 1 when the player's settings hold no "gles_mode" entry;
        // passing false for 8888 colour matches the RGB_565 window format set above.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        boolean trueColor8888 = false;
        mUnityPlayer.init(glesMode, trueColor8888);
        setContentView(mUnityPlayer);
        //设置Unity获得焦点
        mUnityPlayer.requestFocus();
       //设置Unity背景透明
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        //重设宽高
        ResetWidthAndHeight();
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        Log.i(LOG_TAG,"onDestroy");
        mUnityPlayer.quit();
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        Log.i(LOG_TAG,"onPause");
        // On pause the activity is paused before the player; on resume the order is reversed, with
        // the player resumed last.
        super.onPause();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        Log.i(LOG_TAG,"onResume");
        ResetWidthAndHeight();
        super.onResume();
        mUnityPlayer.resume();
    }

    // Configuration changed
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        Log.i(LOG_TAG,"onConfigurationChanged start");
        super.onConfigurationChanged(newConfig);

        ResetWidthAndHeight();
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        Log.i(LOG_TAG,"onWindowFocusChanged");
        ResetWidthAndHeight();
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        Log.i(LOG_TAG,"dispatchKeyEvent");
        // Only ACTION_MULTIPLE events go straight to the player with their repeat count; all
        // others take normal dispatch, which ends in the onKeyDown and onKeyUp overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    /**
     * The player's return value is reported to Android as whether the event was handled.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    private void ResetWidthAndHeight(){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        Log.d(LOG_TAG,"重设宽高,width = "+metrics.widthPixels+" ;height = "+metrics.heightPixels);

        // The real display size above is only logged; the player view always gets MATCH_PARENT on
        // both axes whatever that size is.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mUnityPlayer.getView().setLayoutParams(lp);
    }

    public void RestartApp(){
        new Thread(){
            @Override
            public void run(){
                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                // FLAG_ACTIVITY_CLEAR_TOP makes the relaunch reuse an existing launch activity in
                // the task, clearing activities stacked above it, before the process is killed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UnityPlayerActivity.this.startActivity(intent);
                //杀死该应用进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();

        // finish() runs on the calling thread right away and does not wait for the background
        // thread to start the new activity.
        finish();
    }

    //隐藏虚拟按键
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }
}
