/*
 * Holds shared settings: a mutable debug flag, the default preferences file name, and
 * external-storage paths built once when the class loads, with a test log file named by
 * EncryptUtils.md5.
 */
package com.mitanix.tools.config;

import android.os.Environment;

import com.mitanix.sdk.utils.EncryptUtils;

import java.io.File;

public class XConfig {
	// 是否开启调试模式
	public static boolean DEBUG;

	// SharedPreferences文件名称
	public static final String SHARED_PREFERENCES_DEFAULT = "xlcw_default_sp";

	/**
	 * Computed at class load, so later changes to external storage are not reflected.
	 */
	public static final String SDCARD_DIR_ANDROID = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "Android" + File.separator;
	private final static String SDCARD_DIR_BLACK = SDCARD_DIR_ANDROID + "xlcw"
			+ File.separator;
	public final static String SDCARD_FILE_TEST_LOG = SDCARD_DIR_BLACK
			+ EncryptUtils.md5("testlog");
}
