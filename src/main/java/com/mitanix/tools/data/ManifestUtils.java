/*
 * Queries this app's own manifest through PackageManager: receivers, providers, services and
 * activities by fully qualified class name, requested permissions, permission definitions, and
 * meta-data at application or activity level. Each component or permission lookup fetches
 * PackageInfo with only the flag for the section it reads and scans that array for an exact name
 * match. Errors are caught, logged with XlcwLog.privateE and turned into null or false, so a
 * caller cannot tell a missing entry from a failed query. Meta-data lookups share getValueByBundle
 * and use the caller's default when the bundle or key is absent, but return null when the query
 * throws.
 */
package com.mitanix.tools.data;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.mitanix.tools.log.XlcwLog;

import java.text.DecimalFormat;

public class ManifestUtils {

	/*
	 * 获取接收者信息，通过类全名
	 */
	public static ActivityInfo getReceiverInfoByName(Context mContext,
			String clazzName) {
		if (TextUtils.isEmpty(clazzName)) {
			return null;
		}

		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(),
					PackageManager.GET_RECEIVERS);
			if (pi == null) {
				return null;
			}

			// PackageInfo.receivers is null when the manifest declares no receivers; the loop then
			// throws NullPointerException and the catch returns null.
			ActivityInfo[] infos = pi.receivers;
			// Linear scan; the first entry whose name equals clazzName wins.
			for (ActivityInfo info : infos) {
				if (clazzName.equals(info.name)) {
					return info;
				}
			}
		} catch (Exception e) {
			XlcwLog.privateE("getReceiverInfoByName -> " + e.toString());
		}
		return null;
	}

	/*
	 * 获取内容提供者信息，通过类全名
	 */
	public static ProviderInfo getProviderInfoByName(Context mContext,
			String clazzName) {
		if (TextUtils.isEmpty(clazzName)) {
			return null;
		}
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(),
					PackageManager.GET_PROVIDERS);
			if (pi == null) {
				return null;
			}

			// Null when no providers are declared, which ends in the catch and a null result.
			ProviderInfo[] infos = pi.providers;
			for (ProviderInfo info : infos) {
				if (clazzName.equals(info.name)) {
					return info;
				}
			}
		} catch (Exception e) {
			XlcwLog.privateE("getProviderInfoByName -> " + e.toString());
		}
		return null;
	}

	/*
	 * 获取服务信息，通过类全名
	 */
	public static ServiceInfo getServiceInfoByName(Context mContext,
			String clazzName) {
		if (TextUtils.isEmpty(clazzName)) {
			return null;
		}
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(),
					PackageManager.GET_SERVICES);
			if (pi == null) {
				return null;
			}

			// Null when no services are declared, which ends in the catch and a null result.
			ServiceInfo[] infos = pi.services;
			for (ServiceInfo info : infos) {
				if (clazzName.equals(info.name)) {
					return info;
				}
			}
		} catch (Exception e) {
			XlcwLog.privateE("getServiceInfoByName -> " + e.toString());
		}
		return null;
	}

	/*
	 * 获取参数（Activity）,通过类全名
	 * 
	 * @return ActivityInfo
	 */
	public static ActivityInfo getActivityInfoByName(Context mContext,
			String clazzName) {
		if (TextUtils.isEmpty(clazzName)) {
			return null;
		}
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi == null) {
				return null;
			}

			// Null when no activities are declared, which ends in the catch and a null result.
			ActivityInfo[] infos = pi.activities;
			for (ActivityInfo info : infos) {
				if (clazzName.equals(info.name)) {
					return info;
				}
			}
		} catch (Exception e) {
			XlcwLog.privateE("getActivityInfoByName -> " + e.toString());
		}
		return null;
	}

	/*
	 * 获取属性（Permission）,通过是否在manifest中申明
	 */
	public static boolean isExistUsesPermissionByName(Context mContext,
			String permissionName) {
		if (TextUtils.isEmpty(permissionName)) {
			return false;
		}
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			if (pi == null) {
				return false;
			}

			// These are the uses-permission names from the manifest, so this reports declaration,
			// not whether the permission has been granted. With none declared the array is null
			// and the catch returns false.
			String[] infos = pi.requestedPermissions;
			for (String info : infos) {
				if (permissionName.equals(info)) {
					return true;
				}
			}
		} catch (Exception e) {
			XlcwLog.privateE("isExistUsesPermissionByName -> " + e.toString());
		}
		return false;
	}

	/*
	 * 获取属性（Permission）,通过名称
	 */
	public static PermissionInfo getPermissionInfoByName(Context mContext,
			String permissionName) {
		if (TextUtils.isEmpty(permissionName)) {
			return null;
		}
		try {
			PackageManager pm = mContext.getPackageManager();// 获取包的管理者
			// Looks up a permission definition by name from any package or the platform, not only
			// this app; an unknown name throws NameNotFoundException, which is logged and yields
			// null.
			PermissionInfo pi = pm.getPermissionInfo(permissionName,
					PackageManager.GET_PERMISSIONS);// 获取指定名称的Permission属性
			if (pi == null) {
				return null;
			}
			return pi;
		} catch (Exception e) {
			XlcwLog.privateE("getPermissionInfoByName -> " + e.toString());
		}
		return null;
	}

	/**
	 * 数据类型转换，转为String
	 */
	public static String convertObjectValueToString(Object value) {
		if (value == null) {
			return null;
		}

		// Meta-data values come back typed, so a manifest number may arrive as Integer or Float;
		// this converts the common types to a String. Other types such as Long use toString.
		if (value instanceof String) {
			return (String) value;
		} else if (value instanceof Integer) {
			return (((Integer) value) + "");
		} else if (value instanceof Boolean) {
			return (((Boolean) value) + "");
		} else if (value instanceof Float) {
			// At most two fraction digits and no trailing zeros: 3.14159f gives "3.14" and 2.0f
			// gives "2".
			DecimalFormat df = new DecimalFormat("#########.##");
			return df.format(((Float) value).floatValue());
		}

		return value.toString();
	}

	/**
	 * 返回Manifest中Activity配置信息
	 */
	public static Object getMetaDataByNameOfActivity(
			final Activity mContext, final String name,
			final String defValue) {
		// Uses the activity's own component name; mContext must not be null, because
		// getComponentName runs before any check.
		return getMetaDataByNameOfActivity(mContext,
				mContext.getComponentName(), name, defValue);
	}

	/**
	 * 返回Manifest中Activity配置信息
	 */
	public static Object getMetaDataByNameOfActivity(
			Context mContext, ComponentName componentName, String name,
			String defValue) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}

		if (componentName == null) {
			return null;
		}

		Object value = null;
		try {
			// An unknown component makes getActivityInfo throw, and the catch returns null without
			// applying defValue.
			ActivityInfo mActivityInfo = mContext
					.getPackageManager().getActivityInfo(
							componentName,
							PackageManager.GET_META_DATA);
			value = getValueByBundle(
					mActivityInfo.metaData, name);
			// Logs every successful lookup with its value.
			XlcwLog.privateI("getMetaDataByNameOfActivity -> " + name
					+ " = " + value);
		} catch (Exception e) {
			XlcwLog.privateE("getMetaDataByNameOfActivity -> " + name
					+ " = Null");
			return null;
		}

		// The default replaces a missing bundle or key, and also a value that is stored but null.
		if (value == null) {
			// 提供默认值
			value = defValue;
		}

		return value;
	}

	/**
	 * 获取业务获取到mete-data数据<br>
	 * 可通过 AndroidManifest.xml 中的<meta-data> name/value...<br>
	 * 配置业务所需数据
	 *
	 * @param name
	 * @param defValue
	 *            1.当配置中无该值时，返回该默认值<br>
	 *            2.当获取不到任何结果时，为null
	 */
	public static Object getMetaDataValueByName(Context mContext,
			String name, Object defValue) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		Object value = null;
		try {
			// Reads application-level meta-data of this package; unlike the activity variant,
			// defValue may be any Object.
			ApplicationInfo appInfo = mContext
					.getPackageManager().getApplicationInfo(
							mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo == null) {
				return null;
			}
			value = getValueByBundle(
					appInfo.metaData, name);
		} catch (Exception e) {
			XlcwLog.privateE("getMetadataByName -> " + name + " = Null");
			return null;
		}

		if (value == null) {
			// 提供默认值
			value = defValue;
		}

		return value;
	}

	/*
	 * 取值
	 */
	private static Object getValueByBundle(Bundle bundle, String name) {
		// metaData is null when the component declares no meta-data.
		if (bundle == null) {
			return null;
		}

		if (!bundle.containsKey(name)) {
			return null;
		}

		return bundle.get(name);
	}
}
