/*
 * Reads the XLPlatform.json asset into one string, looks up top-level values in it, and splits
 * comma-separated rows into a string matrix.
 */
package com.mitanix.best;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * XLPlatform解析类
 */
public class PlatFormUtils {

	// 读取Json文件，转换成String对象
	public static String getJsonToString(Context context) {
		StringBuilder builder = new StringBuilder();
		AssetManager manager = context.getAssets();
		try (BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(manager.open("XLPlatform.json")))) {
			String str;
			while ((str = bufferedReader.readLine()) != null) {
				// Lines are joined with no separator; the JSON stays valid because raw line breaks
				// are only allowed as whitespace between tokens.
				builder.append(str);
			}
		} catch (IOException e) {
			// If the asset is missing or cannot be read, the text read so far, possibly empty, is
			// returned.
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * 通过name获取Value
	 */
	public static String getValueByName(Context context, String name) {
		// The asset is read and parsed again on every call, so keep the result when looking up
		// several names.
		String InputDate = getJsonToString(context);

		try {
			JSONObject jsonObject = new JSONObject(InputDate);
			return jsonObject.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
			// Empty text, invalid JSON and a missing name all end here with an empty string.
			return "";
		}
	}

	/**
	 * 将逗号分隔的字符串数组转换成二维数组，列数取第一行的长度
	 */
	public static String[][] getTwoDimensionalArray(String[] cpInfoDial) {
		String[][] twoDimensionalArray = null;
		for (int x = 0; x < cpInfoDial.length; x++) {
			String nums[] = cpInfoDial[x].split(",");

			if (twoDimensionalArray == null) {
				// The column count comes from the first row, and shorter later rows leave null
				// cells; an empty input array returns null.
				twoDimensionalArray = new String[cpInfoDial.length][nums.length];
			}

			for (int y = 0; y < nums.length; y++) {
				twoDimensionalArray[x][y] = nums[y];
			}
		}
		return twoDimensionalArray;
	}
}
