/*
 * Holds shared constants for analytics reporting: the upload endpoint, response field names, OS
 * type codes and JSON key names. Each data_* array pairs a JSON key at index 0 with a default
 * value at index 1; ReportManager, for example, writes the client time under data_time[0]. Many
 * fields are public and non-final, so any class can reassign them at runtime.
 */
package com.mitanix.analytics.config;

public class Constant {

	/**
	 * ReportManager.reportGameEvent stores every queued event with this URL.
	 * ReportReissueDB.insert rejects the row if CheckUtils.checkLink fails for it.
	 */
	public static String sendHttpAddress = "http://203.0.113.10:21129/json";

	/**
	 * A static long that starts at 0; nothing in this class assigns it.
	 */
	public static long launchTimestamp;//application启动时间

	/**
	 * ReportManager treats an upload as delivered only when the response's MESSAGE field equals
	 * SUCCESS.
	 */
	public static final String SUCCEED_CODE						= "0";
	public static final String SUCCESS							= "success";
	public static final String MESSAGE							= "message";
	public static final String STATUS							= "status";

	/**
	 * OS type codes are kept as strings, and the data_os default of "1" equals SYSTEM_ANDROID.
	 */
	public static final String SYSTEM_ANDROID					= "1";
	public static final String SYSTEM_IOS						= "2";
	public static final String SYSTEM_ANDROID_EMULATOR			= "3";

	/**
	 * SDK相关数据 KEY解释
	 */
	/** 渠道设备id */
	public static final String _SDK_DEVICE_ID							= "ChannelSdkDeviceId";
	public static boolean isImei 										= false;
	/** 用户轨迹版次 */
	public static final String _DEPOT_VERSION							= "depot_version";
	/** 系统版本 */
	public static final String _OS_VERSION								= "os_version";
	/** app包名 */
	public static final String _APP_PACKAGE_NAME						= "app_package_name";
	/**
	 * Plain key strings with no default value, unlike the data_* arrays further down.
	 */
	public static final String _APP_VERSION_CODE						= "app_version_code";
	public static final String _APP_VERSION_NAME						= "app_version_name";
	/** 语言 */
	public static final String _LANGUAGE								= "language";
	public static final String _LANGUAGE_CODE						    = "language_code";
	/** android id  */
	public static final String _ANDROID_ID							    = "android_id";
	/** 工厂自存 */
	public static final String _SFIELD_1								= "sfield_1";
	public static final String _SFIELD_2								= "sfield_2";
	public static final String _SFIELD_3								= "sfield_3";
	public static final String _IFIELD_1								= "ifield_1";
	public static final String _IFIELD_2								= "ifield_2";
	public static final String _IFIELD_3								= "ifield_3";

	/**
	 * 通用 数据 KEY解释
	 */
	public static String[] data_channel				                    = {"chan_merchant", "001"};
	/** 包版本号 */
	public static String[] data_gameVer				                    = {"game_version", ""};
	/**
	 * These arrays keep the {key, default} layout. Some entries hold a non-empty default such as
	 * "0" or "1", while the others start as empty strings.
	 */
	public static String[] data_cchid				                    = {"subchan_merchant", "0"};
	public static String[] data_openid				                    = {"openid", "0"};
	public static String[] data_game				                    = {"game", "0"};
	public static String[] data_area				                    = {"area", "0"};
	public static String[] data_os					                    = {"os", "1"};
	/**
	 * Its key, os_version, is the same string as _OS_VERSION, so both name one JSON field.
	 */
	public static String[] data_osVer				                    = {"os_version", ""};
	public static String[] data_device				                    = {"device", ""};
	public static String[] data_resolution			                    = {"resolution", ""};
	public static String[] data_UUID     			                    = {"uuid", ""};
	public static String[] data_imei     			                    = {"imei", ""};
	public static String[] data_imsi     			                    = {"imsi", ""};
	public static String[] data_mac      			                    = {"mac", ""};
	/**
	 * ReportManager.reportGameEvent writes this key on every event with
	 * BaseDataTools.getClientTime() before the event is queued.
	 */
	public static String[] data_time     			                    = {"client_time", ""};
	public static String[] data_data     			                    = {"data", ""};
	public static String[] data_oaid				                    = {"oaid", ""};
	public static String[] data_core_level							    = {"core_level", "0"};

	/**
	 * 通用 DATA KEY 解释
	 */
	/** 网络类型 */
	public static String[] data_nettype			                        = {"net_type", ""};
	/** 设备类型（安卓或IOS） */
	public static String[] data_Client_type		                        = {"type", ""};
	/** 设备品牌 */
	public static String[] data_brand	                                = {"brand", ""};
	/** CPU */
	public static String[] data_cpu						                = {"cpu", ""};
	/** CPU核 */
	public static String[] data_cpu_core				                = {"core", ""};
	/** CPU频率 */
	public static String[] data_frequency				                = {"frequency", ""};
	/** 框架名称 */
	public static String[] data_framework				                = {"framework", ""};
	/** GPU */
	public static String[] data_gpu						                = {"gpu", ""};
	/** ROM容量 */
	public static String[] data_rom						                = {"rom", ""};
	/** RAM容量 */
	public static String[] data_ram						                = {"ram", ""};
}
