/*
 * Loads a parameter table from the asset xlcwargs.cfg on the first getInstance call, decoding it
 * with XIOUtils.getFromAssets and a fixed key, and parses four JSON sub-objects into static
 * fields. Later calls reuse the same instance and ignore the context passed in. The lookup methods
 * map channel, version, point-location and level identifiers to codes through the private
 * getString. They fall back to fixed defaults ("0", "00" or the channel itself) when a table or
 * entry is missing.
 */
package com.mitanix.tools.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class XArgsUtils {

	private static final String TAG = "XArgsUtils";
	private static XArgsUtils xlcwArgs;
	private static JSONObject channel_table;
	private static JSONObject version_table;
	private static JSONObject point_location_table;
	private static JSONObject level_table;
	private static String all_info;

	private XArgsUtils(Context context) {
		// 读取并解密Assets中的参数配置表
		all_info = XIOUtils.getFromAssets(context,
				"xlcwargs.cfg", "com.mitanix");
		// An empty or missing asset leaves every table null, so all lookups return their defaults.
		if (TextUtils.isEmpty(all_info)) {
			return;
		}

		try {
			// If one getJSONObject call throws, the tables read before it keep their values and
			// the rest stay null.
			JSONObject json = new JSONObject(all_info);
			channel_table = json.getJSONObject("channel_table");
			version_table = json.getJSONObject("version_table");
			point_location_table = json
					.getJSONObject("point_location_table");
			level_table = json.getJSONObject("level_table");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static XArgsUtils getInstance(Context context) {
		if (null == xlcwArgs) {
			xlcwArgs = new XArgsUtils(context);
		}
		return xlcwArgs;
	}

	public String getChannelName(String channel) {
		try {
			if (null != channel_table) {
				// A channel with no entry throws JSONException; getChannelName then returns the
				// channel unchanged. An entry without "name" yields "".
				JSONObject json = channel_table.getJSONObject(channel);
				return getString(json, "name");
			}
		} catch (JSONException e) {
			Log.i(TAG, "Can't find value by " + channel);
			e.printStackTrace();
		}
		return channel;
	}

	public String getChannelCode(String channel) {
		try {
			if (null != channel_table) {
				JSONObject json = channel_table.getJSONObject(channel);
				return getString(json, "code");
			}
		} catch (JSONException e) {
			Log.i(TAG, "Can't find value by " + channel);
			e.printStackTrace();
		}
		return "00";
	}

	public String getVersionCode(String version) {
		String vc = getString(version_table, version);
		if (null == vc || "".equals(vc)) {
			vc = "0";
		}
		return vc;
	}

	public String getPointLocationCode(String pl) {
		String plc = getString(point_location_table, pl);
		// A key with a leading zero that finds nothing is retried once without that zero: "05"
		// falls back to "5", while "005" only becomes "05".
		if ("".equals(plc) && 1 < pl.length() && '0' == pl.charAt(0)) {
			plc = getString(point_location_table, pl.substring(1));
		}
		if (null == plc || "".equals(plc)) {
			plc = "0";
		}
		return plc;
	}

	public String getLevelCode(String lvl) {
		String lc = getString(level_table, lvl);
		if ("".equals(lc) && 1 < lvl.length() && '0' == lvl.charAt(0)) {
			lc = getString(level_table, lvl.substring(1));
		}
		if (null == lc || "".equals(lc)) {
			lc = "00";
		}
		return lc;
	}

	/**
	 * Returns "" when the table is null or lacks the key, so callers test for "" rather than null.
	 */
	private String getString(JSONObject tatol_info, String key) {
		String value_str = "";
		try {
			if (null != tatol_info) {
				value_str = tatol_info.getString(key);
			}
		} catch (JSONException e) {
			Log.i(TAG, "Can't find value by " + key);
			e.printStackTrace();
		}
		return value_str;
	}
}
