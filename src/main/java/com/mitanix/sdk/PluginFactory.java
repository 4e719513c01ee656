/*
 * Builds plugins from configuration: loadPluginInfo fills a type-to-class-name table from the
 * plugin XML in assets, and initPlugin looks a type up there and creates the class by reflection,
 * so loadPluginInfo must run first or every type counts as unconfigured. getSDKParams and
 * getMetaData are independent readers of the JSON asset and the manifest meta-data. One shared
 * instance is created lazily on the first getInstance call.
 */
package com.mitanix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.Xml;

import com.mitanix.best.PlatFormUtils;
import com.mitanix.tools.io.StreamUtils;
import com.mitanix.tools.log.XlcwLog;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 插件工厂: 读取插件配置(assets/plugin_config.xml)、开发者配置(assets/XLPlatform.json)与
 * manifest meta-data，并按插件类型创建插件实例。
 */
public class PluginFactory {

    private static final String TAG = "PluginFactory";

    private static final String PLUGIN_CONFIG = "plugin_config.xml";

    private static PluginFactory instance;

    /**
     * 插件类型 -> 插件类名
     */
    private final SparseArray<String> supportedPlugins = new SparseArray<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * 读取各插件类型对应的实现类，形如 &lt;plugin type="1" name="a.b.User"/&gt;
     */
    public void loadPluginInfo(Context context) {
        // Cleared first so a reload replaces the table instead of merging with old entries.
        supportedPlugins.clear();
        InputStream in = null;
        try {
            in = context.getAssets().open(PLUGIN_CONFIG);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    // A missing or non-numeric type throws and stops the parse; entries read
                    // before that point are kept.
                    int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                    supportedPlugins.put(type, name);
                    XlcwLog.protectedD(TAG, "loadPluginInfo >> type:" + type + " name:" + name);
                }
            }
        } catch (Exception e) {
            XlcwLog.protectedW(TAG, "loadPluginInfo >> " + e);
        } finally {
            StreamUtils.closeStream(in);
        }
    }

    /**
     * 开发者配置 assets/XLPlatform.json
     */
    public SDKParams getSDKParams(Context context) {
        Map<String, String> configs = new HashMap<>();
        try {
            JSONObject json = new JSONObject(PlatFormUtils.getJsonToString(context));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text, so the number 5 arrives as "5" and a
                // nested object as its JSON form; a parse failure leaves the map empty.
                configs.put(key, json.optString(key));
            }
        } catch (Exception e) {
            XlcwLog.protectedW(TAG, "getSDKParams >> " + e);
        }
        return new SDKParams(configs);
    }

    /**
     * Application 的 manifest meta-data，读取失败时为空 Bundle
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null meta-data and any lookup failure both fall back to an empty Bundle, so callers
            // need no null check.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            XlcwLog.protectedW(TAG, "getMetaData >> " + e);
        }
        return new Bundle();
    }

    /**
     * 创建插件实例；未配置或无法创建时返回 null
     */
    public Object initPlugin(int type) {
        String className = supportedPlugins.get(type);
        if (SDKTools.isNullOrEmpty(className)) {
            XlcwLog.protectedD(TAG, "initPlugin >> type:" + type + " not configured");
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            for (Constructor<?> constructor : clazz.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                // The first public constructor, in reflection order, whose single parameter type
                // is Activity or a subtype of it receives the SDK's current activity; otherwise
                // the public no-argument constructor is used.
                if (params.length == 1 && Activity.class.isAssignableFrom(params[0])) {
                    return constructor.newInstance(XLSDK.getInstance().getActivity());
                }
            }
            return clazz.newInstance();
        } catch (Exception e) {
            // Missing classes, constructor failures and other reflection errors are logged and end
            // as null, the same as an unconfigured type.
            XlcwLog.protectedE(TAG, "initPlugin >> type:" + type + " class:" + className + " e:" + e);
        }
        return null;
    }
}
