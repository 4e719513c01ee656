/*
 * Builds on the Unity host by passing this activity to the player as its lifecycle listener. It
 * adds multi-window-aware pause and resume on top of the base class's own calls in onResume and
 * onPause. When resizable windows are allowed, the player is also resumed in onStart and paused in
 * onStop. Otherwise onResume and onPause handle this. onPause saves the multi-window mode, and the
 * next onResume checks it. New intents are forwarded to the player.
 */
package com.unity3d.player;

import android.content.Intent;

import com.mitanix.tools.log.XlcwLog;

public class UnityPlayer20Activity extends UnityPlayer18Activity implements IUnityPlayerLifecycleEvents {
	public UnityPlayer20Activity(){
		XlcwLog.publicV(TAG, "UnityPlayer20Activity >>");
	}

	@Override
	protected UnityPlayer initUnityPlayer() {
		XlcwLog.publicV(TAG, "UnityPlayer20Activity initUnityPlayer >>");
		return new IgnoreAuthUnityPlayer(this, this);
	}

	public void onUnityPlayerUnloaded(){
		// When the player unloads, the task is moved to the back instead of the activity
		// finishing.
		moveTaskToBack(true);
	}

	public void onUnityPlayerQuitted(){

	}

	@Override protected void onStart( ) {
		super .onStart();
		if ( !MultiWindowSupport.getAllowResizableWindow( this )) {
			return ;
		}
		if (mUnityPlayer != null) {
			mUnityPlayer.resume();
		}
	}

	@Override protected void onResume() {
		super .onResume();
		onResumeUnityPlayer();
	}

	/**
	 * The player is resumed when windows are not resizable, or when multi-window mode turned on
	 * since the last pause. If that check throws, modeChangedToTrue stays false.
	 */
	protected void onResumeUnityPlayer() {
		XlcwLog.publicV(TAG, "UnityPlayer20Activity onResumeUnityPlayer >>");
		boolean modeChangedToTrue = false;
		try{
			modeChangedToTrue = MultiWindowSupport.isMultiWindowModeChangedToTrue( this );
		}catch ( Exception | Error e){
			XlcwLog.publicW(TAG, "onResumeUnityPlayer >> "+e);
		}
		// Resumes when windows are not resizable, or when the saved check reports that
		// multi-window mode turned on.
		if ( !MultiWindowSupport.getAllowResizableWindow( this ) || modeChangedToTrue) {
			// so should resume now
			if (mUnityPlayer != null) {
				mUnityPlayer.resume();
			}
		}
	}

	@Override protected void onPause() {
		super .onPause();
		onPauseUnityPlayer();
	}

	protected void onPauseUnityPlayer(){
		XlcwLog.publicV(TAG, "UnityPlayer20Activity onPauseUnityPlayer >>");
		try{
			// A failure here is only logged, and the resizable check below still runs.
			MultiWindowSupport.saveMultiWindowMode( this );
		}catch ( Exception | Error e){
			XlcwLog.publicW(TAG, "onPauseUnityPlayer >> "+e);
		}
		if ( MultiWindowSupport.getAllowResizableWindow( this )) {
			// resizable windows are paused in onStop
			return;
		}
		if (mUnityPlayer != null) {
			mUnityPlayer.pause();
		}
	}

	@Override
	protected void onStop() {
		super .onStop();
		if ( !MultiWindowSupport.getAllowResizableWindow( this )) {
			return ;
		}
		if (mUnityPlayer != null) {
			mUnityPlayer.pause();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// super only swaps the activity's intent; the player is then handed the same intent.
		super.onNewIntent(intent);
		if (mUnityPlayer != null) {
			mUnityPlayer.newIntent(intent);
		}
	}
}
