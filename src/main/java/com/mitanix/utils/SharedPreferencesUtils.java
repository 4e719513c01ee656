/*
 * Routes a value to the SharedPreUtils setter or getter matching its runtime type, with String as
 * the catch-all; getParam picks the getter from the default value's type, so reads must use a
 * default of the type that was written.
 */
package com.mitanix.utils;

import android.content.Context;

import com.mitanix.tools.data.SharedPreUtils;

/**
 * 按值的类型(Boolean、String、Integer、Long、Float)存取 SharedPreUtils 中的参数
 */
public class SharedPreferencesUtils {

    public static void setParam(Context context, String key, Object value) {
        if (value instanceof Boolean) {
            SharedPreUtils.putBoolean(context, key, (Boolean) value);
        } else if (value instanceof Integer) {
            SharedPreUtils.putInt(context, key, (Integer) value);
        } else if (value instanceof Long) {
            SharedPreUtils.putLong(context, key, (Long) value);
        } else if (value instanceof Float) {
            SharedPreUtils.putFloat(context, key, (Float) value);
        } else {
            SharedPreUtils.putString(context, key, String.valueOf(value));
        }
    }

    /**
     * 返回值的类型与 defaultValue 相同
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return SharedPreUtils.getBoolean(context, key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return SharedPreUtils.getInt(context, key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return SharedPreUtils.getLong(context, key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return SharedPreUtils.getFloat(context, key, (Float) defaultValue);
        }
        // A null default passes null through, and a Double default reads the string entry.
        return SharedPreUtils.getString(context, key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
