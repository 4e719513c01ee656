/*
 * Shows a placeholder button for two seconds, then launches the game Activity named by the SDK's
 * APP_GAME_ACTIVITY metadata and closes itself.
 */
package com.mitanix.best;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.mitanix.sdk.XLSDK;

public class FlashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Button button = new Button(this);
		button.setWidth(20);
		button.setHeight(50);
		button.setText("my button");
		
		setContentView(button);
		
		// Created on the UI thread, so the delayed launch runs on the main looper.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startGameActivity();
			}
		}, 2000);
	}
	
	private void startGameActivity() {
		try {
			System.out.println("startGameActivity");
			String className = XLSDK.getInstance().getMetaData()
					.getString("APP_GAME_ACTIVITY");
			System.out.println("app_game_activity=" + className);
			Class<?> gameActivity = Class.forName(className);
			startActivity(new Intent(this, gameActivity));
			// Reached only after startActivity succeeds; any lookup or reflection failure is
			// printed and leaves this screen open.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
