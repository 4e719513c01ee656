package com.mitanix.tools.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * All static methods share one SharedPreferences instance, which is cached on first use and
 * opened again on the next call after newBuild names another file.
 */
public class SharedPreUtils {
	// -- static region --
	private static SharedPreferences DEFAULT_SP = null;
	/**
	 * Holds the same text as XConfig.SHARED_PREFERENCES_DEFAULT, but the two are separate
	 * literals.
	 */
	private static String SP_NAME = "xlcw_default_sp";
	/**
	 * Never assigned, so it stays 0, which is Context.MODE_PRIVATE.
	 */
	private static int MODE;

	/**
	 * 获取单例实例，包内访问
	 *
	 * @param mContext
	 *            上下文 获得SharedPreferences
	 * @param spName
	 *            SharedPreferences文件名称
	 * @return SharedPreferences实例
	 */
	private static SharedPreferences getInstance(Context mContext, String spName) {

		// The first caller's context and spName fix the cached instance until newBuild drops it.
		if (DEFAULT_SP == null) {
			// 采取单例方式创建
			synchronized (SharedPreUtils.class) {
				if (DEFAULT_SP == null) {
					DEFAULT_SP = mContext.getSharedPreferences(spName,
							MODE);
				}
			}
		}
		return DEFAULT_SP;
	}

	/**
	 * 添加String
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键名
	 * @param value
	 *            值
	 * @return 成功true,失败false
	 */
	public static boolean putString(Context mContext, String key, String value) {
		// commit() blocks until the write finishes and returns whether it was persisted.
		return getInstance(mContext, SharedPreUtils.SP_NAME).edit()
				.putString(key, value).commit();
	}

	/**
	 * 通过Key获取String
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键名
	 * @param defValue
	 *            默认值
	 * @return 返回String
	 */
	public static String getString(Context mContext, String key, String defValue) {
		// If the key holds a value of another type, the getter throws ClassCastException rather
		// than returning defValue.
		return getInstance(mContext, SharedPreUtils.SP_NAME).getString(
				key, defValue);
	}

	/**
	 * 添加Boolean
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键名
	 * @param value
	 *            值
	 * @return 成功true,失败false
	 */
	public static boolean putBoolean(Context mContext, String key,
			boolean value) {
		return getInstance(mContext, SharedPreUtils.SP_NAME).edit()
				.putBoolean(key, value).commit();
	}

	/**
	 * 通过Key获取Boolean
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键名
	 * @param defValue
	 *            默认值
	 * @return 返回Boolean
	 */
	public static boolean getBoolean(Context mContext, String key,
			boolean defValue) {
		return getInstance(mContext, SharedPreUtils.SP_NAME).getBoolean(
				key, defValue);
	}

	/**
	 * 添加int
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键名
	 * @param value
	 *            值
	 * @return 成功true,失败false
	 */
	public static boolean putInt(Context mContext, String key, int value) {
		return getInstance(mContext, SharedPreUtils.SP_NAME).edit()
				.putInt(key, value).commit();
	}

	/**
	 * 通过Key获取int
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键名
	 * @param defValue
	 *            默认值
	 * @return 返回int
	 */
	public static int getInt(Context mContext, String key, int defValue) {
		return getInstance(mContext, SharedPreUtils.SP_NAME).getInt(
				key, defValue);
	}

	/**
	 * 添加浮点类型
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键名
	 * @param value
	 *            值
	 * @return 成功true,失败false
	 */
	public static boolean putFloat(Context mContext, String key, float value) {
		return getInstance(mContext, SharedPreUtils.SP_NAME).edit()
				.putFloat(key, value).commit();
	}

	/**
	 * 通过Key获取Float
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键名
	 * @param defValue
	 *            默认值
	 * @return 返回Float
	 */
	public static float getFloat(Context mContext, String key, float defValue) {
		return getInstance(mContext, SharedPreUtils.SP_NAME).getFloat(
				key, defValue);
	}

	/**
	 * 添加Long类型
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键名
	 * @param value
	 *            值
	 * @return 成功true,失败false
	 */
	public static boolean putLong(Context mContext, String key, long value) {
		return getInstance(mContext, SharedPreUtils.SP_NAME).edit()
				.putLong(key, value).commit();
	}

	/**
	 * 通过Key获取Long
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键名
	 * @param defValue
	 *            默认值
	 * @return 返回Long
	 */
	public static long getLong(Context mContext, String key, long defValue) {
		return getInstance(mContext, SharedPreUtils.SP_NAME).getLong(
				key, defValue);
	}

	/**
	 * 判断是否存在该key名
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键名
	 * @return 存在:true 不存在:false
	 */
	public static boolean containsKey(Context mContext, String key) {
		return getInstance(mContext, SharedPreUtils.SP_NAME).contains(
				key);
	}

	/**
	 * 返回所有的键值对
	 *
	 * @param mContext
	 *            上下文
	 * @return 所有的键值
	 */
	public static Map<String, ?> getAll(Context mContext) {
		// The returned map must not be modified.
		return getInstance(mContext, SharedPreUtils.SP_NAME).getAll();
	}

	/**
	 * 根据key删除存储数据
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键名
	 */
	public static boolean removeKey(Context mContext, String key) {
		return getInstance(mContext, SharedPreUtils.SP_NAME).edit()
				.remove(key).commit();
	}

	/**
	 * 清除所有数据
	 *
	 * @param mContext
	 *            上下文
	 */
	public static boolean clearAllKey(Context mContext) {
		// Removes every key in whichever file the cached instance was opened on.
		return getInstance(mContext, SharedPreUtils.SP_NAME).edit()
				.clear().commit();
	}

	/**
	 * 新建一个存储器,在有特殊需要情况下推荐使用此模式，那么应注意不用时需要自己使用clearAllKey方法清除
	 * ，避免垃圾产生
	 *
	 * @param spName
	 *            SharedPreferences对象的存储文件名
	 */
	public static SharedPreUtils newBuild(String spName) {
		// The returned object holds no state. Its only effect is the change to SP_NAME, which the
		// static methods use from their next call on.
		return new SharedPreUtils(spName);
	}

	/**
	 * 封装类的构造方法
	 *
	 * @param spName
	 *            SharedPreferences的存储文件名
	 */

	public SharedPreUtils(String spName) {
		// Writes the shared static name and drops the cached instance, so the next getInstance
		// opens the file of that name.
		SharedPreUtils.SP_NAME = spName;
		DEFAULT_SP = null;
	}
}
