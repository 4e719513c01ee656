/*
 * Hosts a UnityPlayer in a channel base activity. onCreate may paint a scaled static splash on the
 * window background, then creates the player through the overridable initUnityPlayer. It attaches
 * the player at once, unless delayed attachment was requested, in which case updateContentView
 * attaches it later. Lifecycle, memory, configuration, focus and input callbacks are forwarded to
 * the player when it exists. The nested player subclass replaces every authorization argument with
 * an empty string. Subclasses can change player creation, the Unity command line and when the
 * player is attached.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.mitanix.sdk.channel.BaseChannelActivity;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.res.ImageUtils;

public class UnityPlayer18Activity extends BaseChannelActivity {
	protected static final String TAG = "UnityPlayerGameActivity";
	protected UnityPlayer mUnityPlayer;

	public UnityPlayer18Activity() {
		XlcwLog.publicV(TAG, "UnityPlayer18Activity >>");
	}

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		XlcwLog.publicV(TAG, "onCreate >>");
        // Window features must be requested before any content is set, so this comes before the
        // base onCreate. It applies only above API 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);  //去除Title
        }

        super.onCreate(savedInstanceState);

		// The extra is rewritten before the player is constructed below; by default the value
		// passes through unchanged.
		String cmd = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", cmd);

		// Looked up by name. A result of 0 means the app has no such drawable, and then both the
		// splash and the delayed reveal are skipped.
		int iresId = getResources().getIdentifier("unity_static_splash", "drawable", getPackageName());
		if(iresId > 0)
		{
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Target size is half the screen in each direction; for example, 1080x2400 asks for
			// 540x1200.
			Bitmap bitmap = ImageUtils.adaptiveBitmap(this, iresId, displayMetrics.widthPixels/2, displayMetrics.heightPixels/2);
			getWindow().getDecorView().setBackground(new BitmapDrawable(getResources(), bitmap));
		}

		mUnityPlayer = initUnityPlayer();
		// keep the player hidden behind the static splash for a short delay
		if (iresId > 0)
		{
			// The player view stays invisible for 2500 ms while the window background shows the
			// splash.
			mUnityPlayer.getView().setVisibility(View.INVISIBLE);

			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					mUnityPlayer.getView().setVisibility(View.VISIBLE);
				}
			}, 2500);
		}

		// A subclass that wants delayed attachment must call setDelayedSetUnityPlayer(true) before
		// this point, for example in its constructor.
		if(!mHasDelayedSetUnityPlayer)
		{
			setContentView(mUnityPlayer);
			mUnityPlayer.requestFocus();
		}
    }

	protected UnityPlayer initUnityPlayer(){
		XlcwLog.publicV(TAG, "UnityPlayer18Activity initUnityPlayer >>");
		// This one-argument constructor registers no lifecycle listener; UnityPlayer20Activity
		// overrides this method to pass one.
		return new IgnoreAuthUnityPlayer(this);
	}

	protected static class IgnoreAuthUnityPlayer extends UnityPlayer {
		// 请求授权时传入空字符串
		public IgnoreAuthUnityPlayer(Context ctx) {
			super(ctx);
		}

        public IgnoreAuthUnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
            super(context, lifecycleEvents);
			XlcwLog.publicV(TAG, "IgnoreAuthUnityPlayer >>");
        }

        @Override
		protected void requestUserAuthorization(String s) {
			XlcwLog.publicV(TAG, "IgnoreAuthUnityPlayer requestUserAuthorization -> "+s);
			// Whatever was requested, the base class receives an empty string.
			super.requestUserAuthorization("");
			XlcwLog.publicW(TAG, "IgnoreAuthUnityPlayer requestUserAuthorization -> s (置空)");
		}
	}

	private boolean mHasDelayedSetUnityPlayer = false;
	/**
	 * When true, onCreate still creates the player but leaves attaching it to updateContentView.
	 */
	protected void setDelayedSetUnityPlayer(boolean hasDelayedSetUnityPlayer)
	{
		mHasDelayedSetUnityPlayer = hasDelayedSetUnityPlayer;
	}

	public void updateContentView(){
		// Does nothing unless delayed mode is on. Otherwise it posts to the UI thread and creates
		// a player only if none exists.
		if(!mHasDelayedSetUnityPlayer) return;

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mUnityPlayer == null)
				{
					mUnityPlayer = initUnityPlayer();
				}
				setContentView(mUnityPlayer);
				mUnityPlayer.requestFocus();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override protected void onResume()
	{
		super.onResume();
		if(mUnityPlayer != null) {
			mUnityPlayer.resume();
		}
	}

	@Override protected void onPause()
	{
		super.onPause();
		if(mUnityPlayer != null) {
			mUnityPlayer.pause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

    @Override protected void onDestroy ()
    {
		// The player is destroyed before the base class tears down the activity.
		if(mUnityPlayer != null) {
			mUnityPlayer.destroy();
		}
		super.onDestroy();
    }

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Only replaces the activity's intent, so later getIntent calls see the new one; the player is
	 * not told here.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		// replace the intent with the one caught here
		setIntent(intent);
	}

	// Low Memory Support
	@Override public void onLowMemory()
	{
		super.onLowMemory();
		if(mUnityPlayer != null) {
			mUnityPlayer.lowMemory();
		}
	}

	// Trim Memory Support
	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the critical trim level reaches the player; other levels go to the base class
		// alone.
		if(level == TRIM_MEMORY_RUNNING_CRITICAL && mUnityPlayer != null)
		{
			mUnityPlayer.lowMemory();
		}
	}

	// This ensures the layout will be correct.
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if(mUnityPlayer != null) {
			mUnityPlayer.configurationChanged(newConfig);
		}
	}

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
		if(mUnityPlayer != null) {
			mUnityPlayer.windowFocusChanged(hasFocus);
		}
    }

	// Force event injection of ACTION_MULTIPLE key events by overriding dispatchKeyEvent().
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (mUnityPlayer != null ) {
			// ACTION_MULTIPLE events go straight to the player. Other keys take normal dispatch,
			// which leads to the onKeyDown and onKeyUp overrides below.
			if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
				return mUnityPlayer.injectEvent(event);
			}
			return super.dispatchKeyEvent(event);
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onKeyUp(keyCode, event); }
	/**
	 * With a player present, these return its injectEvent result and skip the base handlers
	 * entirely.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onKeyDown(keyCode, event); }
	@Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onTouchEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onGenericMotionEvent(event); }

	protected String updateUnityCommandLineArguments(String cmdLine)
	{
		// The default returns the argument unchanged, including null.
		return cmdLine;
	}
}
