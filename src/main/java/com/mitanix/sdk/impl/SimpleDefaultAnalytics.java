/*
 * Fallback analytics that reports itself as always initialized, shows a long toast on the SDK's
 * current activity for game events, and ignores custom report events.
 */
package com.mitanix.sdk.impl;

import android.app.Activity;
import android.widget.Toast;

import com.mitanix.sdk.IAnalytics;
import com.mitanix.sdk.XLSDK;

public class SimpleDefaultAnalytics extends IAnalytics {

	public SimpleDefaultAnalytics(Activity activity) {
		super(activity);
	}

	@Override
	public boolean getInitState() {
		return true;
	}

	@Override
	public void gameEvent(String params) {
		Toast.makeText(XLSDK.getInstance().getActivity(), "调用[统计接口]成功", Toast.LENGTH_LONG).show();
	}

	@Override
	public void customReportEvent(String params) {
		
	}
}
