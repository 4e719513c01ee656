/*
 * Listens for battery and connectivity broadcasts and forwards each one to Unity as an
 * OnUpdateDeviceInfo message through the SendMsgUnity given to the constructor. The receiver is
 * meant to be registered with the filter from getListenerIntent. A battery broadcast becomes a
 * percentage and is sent only when that percentage changes. Every connectivity broadcast is sent
 * with an empty NetChange value. Both kinds of payload are nested under the UPDATE_DEVICE_INFO
 * key.
 */
package com.mitanix.best.oversea.api.unity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReceiver extends BroadcastReceiver {
	private static final String UPDATE_DEVICE_INFO="UPDATE_DEVICE_INFO";
	/**
	 * Holds -1 until the first battery percentage has been sent.
	 */
	int lastValue = -1;
	private SendMsgUnity mMsg = null;
	public DeviceInfoReceiver(SendMsgUnity msg)
	{
		mMsg = msg;
	}
	public IntentFilter getListenerIntent()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		return filter;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction() == Intent.ACTION_BATTERY_CHANGED)
		{
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int value = -1;
			if(level >= 0 && scale > 0)
				value = (int)(level*100.0 / scale);
			// Missing extras or a zero scale leave value at -1, and nothing is sent.
			if(value<0)
				return;
			if(lastValue<0 || lastValue != value)
			{
				JSONObject json = new JSONObject();
				JSONObject valueJson = new JSONObject();
				try {
					valueJson.put("BatteryValue", value);
					json.put(UPDATE_DEVICE_INFO, valueJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String msg = mMsg.ToJson(FunctionConstant.OnUpdateDeviceInfo, ErrorCode.Success,json.toString());
				mMsg.CallUnity(msg);
				lastValue = value;
			}
		}
		else if(intent.getAction() == ConnectivityManager.CONNECTIVITY_ACTION)
		{
			JSONObject json = new JSONObject();
			JSONObject valueJson = new JSONObject();
			try {
				valueJson.put("NetChange", "");
				json.put(UPDATE_DEVICE_INFO, valueJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String msg = mMsg.ToJson(FunctionConstant.OnUpdateDeviceInfo, ErrorCode.Success,json.toString());
			mMsg.CallUnity(msg);
		}
	}
}
