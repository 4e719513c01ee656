/*
 * Receives the host app's Application and Activity lifecycle and forwards each event to registered
 * listeners. onAppAttachBaseContext loads plugin info, SDK parameters and manifest metadata, then
 * builds application listeners by reflection from that metadata. Later Application events go to
 * those listeners, Activity events go to callbacks added through setActivityCallback, and results
 * go to listeners added through setSDKListener. Configuration getters read the loaded SDKParams
 * and return empty or default values while it is null. Channel, CCHID, SDK type and logic channel
 * are cached in fields after the first lookup or set explicitly, and onAppCreate depends on the
 * attach step having already loaded the parameters.
 */
package com.mitanix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.analytics.XlcwEvent;
import com.mitanix.best.BaseConfigs;
import com.mitanix.sdk.plugin.XLAnalyticsPlugin;
import com.mitanix.sdk.plugin.XLPayPlugin;
import com.mitanix.sdk.plugin.XLPushPlugin;
import com.mitanix.sdk.plugin.XLSharePlugin;
import com.mitanix.sdk.plugin.XLUserPlugin;
import com.mitanix.tools.data.CheckUtils;
import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.tools.log.LogArchive;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.util.CrashUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏接入SDK入口类
 */
public class XLSDK {

    private static final String TAG = "XLSdk";

    /**
     * 代理Application
     */
    private static final String APP_PROXY_NAME = "XL_APPLICATION_PROXY_NAME";
    /**
     * 真正Application
     */
    private static final String APP_GAME_NAME = "XL_Game_Application";
    /**
     * 默认包名
     */
    private static final String DEFAULT_PKG_NAME = "com.mitanix.sdk";
    /**
     * 逻辑渠道标签
     */
    private static final String LOGIC_CHANNEL_PREFIX = "xlChannel_";

    /**
     * Set only by init(Activity); stays null until the game calls it.
     */
    private Activity activity;

    /**
     * Set in onAppCreate; getLogicChannel reads it, so it is null before that point.
     */
    private Application application;
    /**
     * game channel
     */
    private String CHANNEL = "";
    /**
     * 平台分包Id
     */
    private String CCHID = "";

    private String SDKTYPE = "";
    // 逻辑渠道号缓存
    private int channel;

    /**
     * 主线程Handler
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Rebuilt from metadata on every onAppAttachBaseContext call, which clears it first; order is
     * proxy listeners, then the game listener.
     */
    private final List<IApplicationListener> applicationListeners = new ArrayList<>(2);

    /**
     * Filled only through setActivityCallback, which drops nulls and duplicates.
     */
    private final List<IActivityCallback> activityCallbacks = new ArrayList<>(1);

    private final List<IXLSDKListener> listeners = new ArrayList<>();

    private static XLSDK instance;
    private Bundle metaData;

    /**
     * Null until onAppAttachBaseContext loads it; every getter below checks for null and falls
     * back to a default.
     */
    private SDKParams developInfo;

    private XLSDK() {
    }

    /**
     * 获取SDK单例
     */
    public static XLSDK getInstance() {
        // Lazily creates the shared instance on the first call; every later call returns that same
        // object.
        if (instance == null) {
            instance = new XLSDK();
        }
        return instance;
    }

    // 初始化插件数据
    public void init(Activity activity) {
        // Stores the activity for getActivity, then runs init on the user, pay, share, analytics
        // and push plugins in that order.
        this.activity = activity;
        XLUserPlugin.getInstance().init();
        XLPayPlugin.getInstance().init();
        XLSharePlugin.getInstance().init();
        XLAnalyticsPlugin.getInstance().init();
        XLPushPlugin.getInstance().init();
    }

    private IApplicationListener [] getApplicationListenerArray()
    {
        // Returns a copy, so a listener that changes the list during dispatch does not disturb the
        // loop in progress.
        return applicationListeners.toArray(new IApplicationListener[0]);
    }

    private IApplicationListener newApplicationInstance(Application application, String appListenerName)
    {
        // Returns null for a null or empty name, so the caller simply skips that entry.
        if (appListenerName == null || SDKTools.isNullOrEmpty(appListenerName))
            return null;
        // A leading dot is relative to DEFAULT_PKG_NAME, so ".Foo" becomes "com.mitanix.sdk.Foo".
        if (appListenerName.startsWith("."))
            appListenerName = DEFAULT_PKG_NAME + appListenerName;
        try
        {
            Class<?> clazz = Class.forName(appListenerName);
            // Class.newInstance needs an accessible no-argument constructor; a class that does not
            // implement IApplicationListener ends in the ClassCastException branch.
            return (IApplicationListener)clazz.newInstance();
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        // Every reflection failure is printed and turned into null, so one bad class name does not
        // stop the other listeners from loading.
        return null;
    }

    public void onAppAttachBaseContext(Application application, Context base)
    {
        // Clearing first keeps a repeated attach from registering the same listeners twice.
        this.applicationListeners.clear();

        // Plugin info is loaded before the SDK parameters and metadata are read from the same
        // factory, and all three must be ready before any getter runs.
        PluginFactory.getInstance().loadPluginInfo(base);
        developInfo = PluginFactory.getInstance().getSDKParams(base);

        metaData = PluginFactory.getInstance().getMetaData(base);

        if (metaData.containsKey(APP_PROXY_NAME))
        {
            String proxyApps = metaData.getString(APP_PROXY_NAME);
            // For example, "a,,.B" splits into "a", "" and ".B"; the empty entry is skipped and
            // ".B" is resolved against the default package.
            String proxyAppsAry[] = proxyApps.split(",");
            for (String appListenerName : proxyAppsAry)
            {
                if (TextUtils.isEmpty(appListenerName))
                    continue;
                XlcwLog.protectedD(TAG,  "add a new application listener:" + appListenerName);
                IApplicationListener appListener = newApplicationInstance(application, appListenerName);
                if (appListener != null)
                    applicationListeners.add(appListener);
            }
        }
        if (metaData.containsKey(APP_GAME_NAME))
        {
            String gameAppName = metaData.getString(APP_GAME_NAME);
            IApplicationListener gameApplication = newApplicationInstance(application, gameAppName);
            if (gameApplication != null) {
                XlcwLog.protectedD(TAG, "add a game application listener:" + gameAppName);
                applicationListeners.add(gameApplication);
            }
        }

        // Listeners receive attachBaseContext only after the whole list is built, in the order
        // they were added.
        IApplicationListener [] listenerArray = getApplicationListenerArray();
        if (listenerArray.length > 0)
        {
            for (IApplicationListener listener : listenerArray)
            {
                listener.onProxyAttachBaseContext(base);
            }
        }
    }

    public void onAppCreate(Application application)
    {
        // Must come after onAppAttachBaseContext, because the analytics setup below reads channel,
        // game id, data URL, area and CCHID from developInfo.
        this.application = application;
        AppPackageInfo.init(application);
        LogArchive.init();
        // getCurrChannel and getCCHID also cache their results in CHANNEL and CCHID at this point,
        // unless the game set them earlier.
        XlcwAnalytics.getInstance().init(this.application, XLSDK.getInstance().getXLDataUrl(), XLSDK.getInstance().getGameId(), XLSDK.getInstance().getXLDataArea(), XLSDK.getInstance().getCurrChannel(), XLSDK.getInstance().getCCHID(), AppPackageInfo.getVersionName(), XLSDK.getInstance().getXLIsImei());
        // Reports the app-create point only after analytics is initialized with the application.
        XlcwEvent.report(this.application, XlcwEvent.SdkPoint.INIT_APP_CREATE);
        CrashUtils.init(this.application);
        IApplicationListener [] listenerArray = getApplicationListenerArray();
        if (listenerArray.length > 0)
        {
            for (IApplicationListener listener : listenerArray)
            {
                // Proxy listeners receive onCreate only after the SDK's own logging, analytics and
                // crash setup has finished.
                listener.onProxyCreate(application);
            }
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration config)
    {
        IApplicationListener [] listenerArray = getApplicationListenerArray();
        if (listenerArray.length > 0)
        {
            for (IApplicationListener listener : listenerArray)
            {
                listener.onProxyConfigurationChanged(config);
            }
        }
    }

    public void onAppTerminate()
    {
        IApplicationListener[] listenerArray = getApplicationListenerArray();
        if (listenerArray.length > 0)
        {
            for (IApplicationListener listener : listenerArray)
            {
                listener.onTerminate();
            }
        }
    }

    private IActivityCallback[] getActivityCallbackArray()
    {
        // Copies the list, so a callback registered during dispatch does not cause a concurrent
        // modification while the loop runs.
        return activityCallbacks.toArray(new IActivityCallback[0]);
    }

    public void setActivityCallback(IActivityCallback callback)
    {
        // contains uses equals, so re-registering an equal callback has no effect; a null callback
        // is also ignored below.
        if (activityCallbacks.contains(callback))
        {
            return;
        }
        if (callback != null)
        {
            activityCallbacks.add(callback);
        }
    }

    public void onAttachBaseContext(Activity activity, Context base)
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                // Forwarded in registration order; with no callbacks registered, the call does
                // nothing.
                callback.onAttachBaseContext(activity, base);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState)
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState)
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onCreate(activity, savedInstanceState);
            }
        }
    }

    public void onStart()
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onStart();
            }
        }
    }

    public void onResume()
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onResume();
            }
        }
    }

    public void onPause()
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onPause();
            }
        }
    }

    public void onStop()
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onStop();
            }
        }
    }

    public void onDestroy()
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onDestroy();
            }
        }
    }

    public void onRestart()
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onRestart();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }


    public void onNewIntent(Intent intent)
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    public void dispatchKeyEvent(KeyEvent event)
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                // The callbacks' return values are not collected, so this method cannot report
                // whether a key event was consumed.
                callback.dispatchKeyEvent(event);
            }
        }
    }

    public void onBackPressed()
    {
        IActivityCallback[] callbackArray = getActivityCallbackArray();
        if (callbackArray.length > 0)
        {
            for (IActivityCallback callback : callbackArray)
            {
                callback.onBackPressed();
            }
        }
    }

    private IXLSDKListener[] getSDKListenerArray() {
        // Copies the list so listeners can be added during a result dispatch.
        return listeners.toArray(new IXLSDKListener[0]);
    }

    public void setSDKListener(IXLSDKListener listener) {
        // Duplicates (by equals) and null listeners are ignored, so each listener is notified once
        // per result.
        if (listeners.contains(listener)) {
            return;
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void onResult(int code, String msg) {
        IXLSDKListener[] listenerArray = getSDKListenerArray();
        if (listenerArray.length > 0) {
            for (IXLSDKListener listener : listenerArray) {
                // Each listener receives its own new empty Bundle, so it never gets a null data
                // argument from this overload.
                listener.onResult(code, msg, new Bundle());
            }
        }
    }

    public void onResult(int code, String msg, Bundle data) {
        IXLSDKListener[] listenerArray = getSDKListenerArray();
        if (listenerArray.length > 0) {
            for (IXLSDKListener listener : listenerArray) {
                listener.onResult(code, msg, data);
            }
        }
    }

    public boolean onResultForOnInitSuccess(String msg) {
        XlcwLog.protectedD(TAG, "onResultForOnInitSuccess CODE_INIT_SUCCESS -> msg:" + msg);
        // Code 0 is reported only on the transition from not initialized to initialized; later
        // calls return false and notify no one.
        if (!XLAnalyticsPlugin.getInstance().getInitState()) {
            XLAnalyticsPlugin.getInstance().updateInitState(true);
            XLSDK.getInstance().onResult(0, msg);
            return true;
        }
        return false;
    }

    public void onResultForOnInitFail(String msg) {
        // Listeners always receive code 1 with a fixed message; the channel's own msg goes only to
        // the debug tip.
        XlcwLog.protectedE(TAG, "onResultForOnInitFail CODE_INIT_FAIL -> msg:A190");
        XlcwLog.markDebugTips(TAG, "渠道SDK初始化失败：" + msg + " 检查网络连通性！未能解决时，请反馈给到平台安卓技术！");
        // Resetting the state to false lets a later onResultForOnInitSuccess report success again.
        XLAnalyticsPlugin.getInstance().updateInitState(false);
        XLSDK.getInstance().onResult(1, "A190");
    }

    public boolean isSDKShowSplash() {
        boolean isShow = false;
        if (developInfo != null && developInfo.contains("XL_SDK_SHOW_SPLASH"))// 是否显示闪屏
        {
            String sdkShow = developInfo.getString("XL_SDK_SHOW_SPLASH");
            // Only a case-insensitive "true" turns the splash on; a missing key, a null
            // developInfo or any other value gives false.
            if ("true".equalsIgnoreCase(sdkShow)) {
                isShow = true;
            }
        }
        return isShow;
    }

    public String isSDKSign() {
        // Defaults to "0" when developInfo is null or has no XL_SDK_SIGN entry.
        String sign = "0";
        if (developInfo != null && developInfo.contains("XL_SDK_SIGN"))
        {
            sign = developInfo.getString("XL_SDK_SIGN");
        }
        return sign;
    }

    public String getConfigHost() {
        String root = "";
        if (developInfo == null) {
            return root;
        }
        // ConfigHost takes precedence; if it fails CheckUtils.checkLink, the host is derived from
        // ConfigUrl instead.
        if (developInfo.contains("ConfigHost"))// 后台配置地址
        {
            root = developInfo.getString("ConfigHost");
        }
        if (CheckUtils.checkLink(root)) {
            return root;
        }
        if (developInfo != null && developInfo.contains("ConfigUrl"))// 后台配置地址
        {
            root = developInfo.getString("ConfigUrl");
            if (CheckUtils.checkLink(root)) {
                // 记录所有'/'的位置，截取到第三个'/'之前作为主机地址
                List<Integer> list = new ArrayList<>();
                int index = root.indexOf('/');
                while (index != -1) {
                    list.add(index);
                    index = root.indexOf('/', index + 1);
                }
                if (list.size() >= 3) {
                    root = root.substring(0, list.get(2));
                    return root;
                }
            }
        }
        return "";
    }

    public String getConfigUrl() {
        String url = "";
        if (developInfo == null) {
            return url;
        }
        if (developInfo.contains("ConfigUrl"))// 后台配置地址
        {
            url = developInfo.getString("ConfigUrl");
        }
        // A present value that fails checkLink is discarded and an empty string is returned, the
        // same result as when the key is missing.
        if (CheckUtils.checkLink(url)) {
            return url;
        }
        return "";
    }

    public String getConfigUrlBackUps() {
        String url = "";
        if (developInfo == null) {
            return url;
        }
        if (developInfo.contains("ConfigUrlBackUps"))// 后台配置地址
        {
            url = developInfo.getString("ConfigUrlBackUps");
        }
        // Follows the same rule as getConfigUrl, applied to the backup key.
        if (CheckUtils.checkLink(url)) {
            return url;
        }
        return "";
    }

    public String getXLDataUrl() {
        String dataLink = "";
        if (developInfo != null && developInfo.contains("XL_DATA_URL"))//数据统计服地址
        {
            dataLink = developInfo.getString("XL_DATA_URL");
        }
        return dataLink;
    }
    public String getXLDataArea() {
        String dataLink = "";
        if (developInfo != null && developInfo.contains("XL_DATA_AREA"))
        {
            dataLink = developInfo.getString("XL_DATA_AREA");
        }
        return dataLink;
    }
    public boolean getXLIsImei() {
        boolean isImei = false;
        if (developInfo != null && developInfo.contains("XL_DATA_ISIMEI"))
        {
            // Read with getBoolean, unlike the other keys, which are read with getString.
            isImei = developInfo.getBoolean("XL_DATA_ISIMEI");
        }
        return isImei;
    }
    public String setChannel(String channel) {
        XlcwLog.protectedI(TAG, "setChannel() -> developInfo.getCurrChannel = channel:" + channel);
        // Overrides the value from developInfo; getCurrChannel returns it from now on unless it is
        // empty.
        CHANNEL = channel;
        return CHANNEL;
    }

    public String getCurrChannel() {
        // An empty value triggers a lookup; if the key is missing, CHANNEL stays empty and the
        // next call looks again.
        if (TextUtils.isEmpty(CHANNEL)) {
            if (developInfo != null && developInfo.contains("Xl_Channel"))// 渠道号
            {
                CHANNEL = developInfo.getString("Xl_Channel");
            } else {
                CHANNEL = "";
            }
        }
        return CHANNEL;
    }

    public String getGameId() {
        String gameId = "";
        if (developInfo != null && developInfo.contains("Xl_Game_Id"))// 游戏Id
        {
            gameId = developInfo.getString("Xl_Game_Id");
        }
        return gameId;
    }

    public String setCCHID(String cchId) {
        XlcwLog.protectedI(TAG, "setCCHID() -> developInfo.getCCHID = cchId:" + cchId);
        // Returns the argument rather than the field, but both hold the same value after this
        // assignment.
        CCHID = cchId;
        return cchId;
    }

    public String getCCHID() {
        // Cached like CHANNEL: a missing key leaves it empty, so the lookup is repeated on each
        // call.
        if (TextUtils.isEmpty(CCHID)) {
            if (developInfo != null && developInfo.contains("CCHId"))// 平台分包Id
            {
                CCHID = developInfo.getString("CCHId");
            } else {
                CCHID = "";
            }
        }
        return CCHID;
    }

    public String getSDKType() {
        // Cached in the same way, and setSDKTYPE can override the value.
        if (TextUtils.isEmpty(SDKTYPE)) {
            if (developInfo != null && developInfo.contains("SDKType"))// SDK类型
            {
                SDKTYPE = developInfo.getString("SDKType");
            } else {
                SDKTYPE = "";
            }
        }
        return SDKTYPE;
    }

    public String setSDKTYPE(String sdkType) {
        XlcwLog.protectedI("XLSDK.setSDKTYPE() -> sdkType:"+sdkType);
        SDKTYPE = sdkType;
        return SDKTYPE;
    }

    public String getPushVersion() {
        String versionCode = "";
        if (developInfo != null && developInfo.contains("PushVersionCode")) {
            versionCode = developInfo.getString("PushVersionCode");
        }
        return versionCode;
    }
    //登录公告 版本号
    public String getLoginNoticeVersion() {
        String versionCode = "";
        if (developInfo != null && developInfo.contains("LoginNoticeVersionCode")) {
            versionCode = developInfo.getString("LoginNoticeVersionCode");
        }
        return versionCode;
    }

    public String getValueByKey(String key) {
        String value = "";
        // Logs only when the key exists; a missing key or a null developInfo returns an empty
        // string without logging.
        if (developInfo != null && developInfo.contains(key)) {
            value = developInfo.getString(key);
            XlcwLog.protectedD(TAG,"getValueByKey -> key:"+key+" value:"+value);
        }
        return value;
    }

    public String getAppId() {
        String appId = "";
        if (developInfo != null && developInfo.contains("AppId")) {
            appId = developInfo.getString("AppId");
        }
        return appId;
    }

    public String getAppKey() {
        String key = "";
        if (developInfo != null && developInfo.contains("AppKey")) {
            key = developInfo.getString("AppKey");
        }
        return key;
    }

    public String getAppSecret() {
        String secret = "";
        if (developInfo != null && developInfo.contains("AppSecret")) {
            secret = developInfo.getString("AppSecret");
        }
        return secret;
    }

    public String getBase64() {
        String baseString = "";
        if (developInfo != null && developInfo.contains("Base64")) {
            baseString = developInfo.getString("Base64");
        }
        return baseString;
    }

    public int getLogicChannel() {
        // A positive cached value is returned at once; zero leads to a fresh lookup that uses
        // application, which is set in onAppCreate.
        if (channel > 0) {
            return channel;
        }
        String channelStr = SDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
        if (!TextUtils.isEmpty(channelStr)) {
            // Integer.valueOf throws NumberFormatException when the string is not a valid integer,
            // for example "12a".
            channel = Integer.valueOf(channelStr);
        } else {
            // Storing zero keeps the value "unresolved", so the next call tries again.
            channel = 0;
        }
        return channel;
    }

    public SDKParams getSDKParams() {
        // Returns the stored SDKParams object itself, which is null before onAppAttachBaseContext.
        return developInfo;
    }

    public String getGameProjectId() {
        // Comes from BaseConfigs and does not depend on developInfo.
        return BaseConfigs.DefaultGameProjectId;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public Bundle getMetaData() {
        // Null until onAppAttachBaseContext stores the metadata from PluginFactory.
        return metaData;
    }

    public String getSDKVersionCode() {
        String sdkVersionCode = "";
        // Empty when developInfo is null or has no XL_SDK_VERSION_CODE entry.
        if (developInfo != null && developInfo.contains("XL_SDK_VERSION_CODE")) {
            sdkVersionCode = developInfo.getString("XL_SDK_VERSION_CODE");
        }
        return sdkVersionCode;
    }
}
