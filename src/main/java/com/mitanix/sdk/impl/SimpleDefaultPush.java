/*
 * Fallback push handler that XLPushPlugin installs when no push plugin exists; its init does
 * nothing.
 */
package com.mitanix.sdk.impl;

import android.app.Application;

import com.mitanix.sdk.IPush;

public class SimpleDefaultPush extends IPush {

	@Override
	public void init(Application application, String params) {
		
	}

}
