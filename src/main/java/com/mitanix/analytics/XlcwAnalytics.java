/*
 * Gathers game and device values into shared Constant slots and posts device records as JSON to a
 * configured HTTP address. The data_* arrays used here act as pairs: index 0 is the JSON key and
 * index 1 the value. init stores the context, address, game fields, hardware values and launch
 * time. start needs an Activity to fill identifiers; on a new device it sends one device record
 * and sets a persisted flag. reportDeviceInfo sends the record again, merged with caller JSON,
 * once a positive core level arrives, then clears the flag. init must run before start, because
 * start and the senders read sContext and the table names set up in setDataValue.
 */
package com.mitanix.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mitanix.analytics.config.Constant;
import com.mitanix.analytics.config.TableName;
import com.mitanix.analytics.report.ReportManager;
import com.mitanix.analytics.util.BaseDataTools;
import com.mitanix.analytics.util.ExecutorUtil;
import com.mitanix.analytics.util.HttpUtil;
import com.mitanix.analytics.uuid.DeviceHelper;
import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.util.CpuUtil;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.runtime.LanguageUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据打点上报
 *
 */
public class XlcwAnalytics {

    public static final String TAG = "XlcwAnalytics";

    /**
     * Static so that the static checkStepPoint can reach SharedPreferences; it is assigned only in
     * init, so it stays null until init has run.
     */
    static Context sContext;

    /**
     * Only start sets this, and nothing here sets it back to false.
     */
    private boolean isInit = false;   // 是否已调用start

    // 发送设备信息是否再次调度
    // 【业务常量(勿改)】key：SharedPreUtils保存；value:Boolean值；解释：游戏获得核心模块相关数据后的跨进程键值。
    private final String _KEY_NEED_REISSUE_DEVICE_INFO_CORE_LEVEL = "need_reissue_device_info_core_level";
    // 【业务常量(勿改)】key：SharedPreUtils保存；value:String值；解释：保存游戏中获取到的oaid。
    public final String _KEY_DEVICE_OAID = "device_oaid";


    private static XlcwAnalytics instance;
    /**
     * Lazily created on first call. The public constructor also allows separate instances; those
     * keep their own isInit but share sContext and every Constant value.
     */
    public static XlcwAnalytics getInstance(){
        if(instance == null){
            instance = new XlcwAnalytics();
        }
        return instance;
    }
    public XlcwAnalytics(){

    }

    /**
     *
     * @param context
     * @param httpAddress
     * @param game
     * @param area
     * @param channel
     * @param cchid
     * @param gameVer
     * @param isImei
     */
    public void init(Context context, String httpAddress, String game, String area, String channel, String cchid, String gameVer, boolean isImei) {
        //初始化内部上下文变量
        XlcwLog.protectedD(TAG, "init >> ");
        // Stored first because setDataValue reads sContext for getRAM, and later SharedPreUtils
        // calls read it too.
        sContext = context;
        ReportManager.getInstance(context).init();
        //打点上传服务器地址
        setHttpAddress(httpAddress);
        //初始化
        setDataValue(game, area, channel, cchid, gameVer);
        //是否允许使用IMEI
        setIsImei(isImei);
        //记录SDK初始化时间
        setLaunchTimestamp();

        // start later calls DeviceHelper.initUUID and DeviceHelper.isNewDevice, which follow this
        // call in the init-then-start order.
        DeviceHelper.init(context);

    }

    /**
     * 启动，记录游戏进程使用
     * @param activity
     */
    public void start(Activity activity){
        XlcwLog.protectedD(TAG, "start >>");
        // Set before the null check in initDeviceInfo, so it becomes true even when no device
        // fields get filled.
        isInit = true;
        //需要activity 获取业务数据
        initDeviceInfo(activity);
        //新设备时上报设备信息，并标记需在获得核心等级后补发
        if(DeviceHelper.isNewDevice()){
            // With null, the record carries only base and hardware fields, and core level is
            // whatever data_core_level[1] holds at this point.
            sendDeviceInfoRequest(null);
            // The flag is persisted, so reportDeviceInfo can send the record again in this or a
            // later launch once a core level is known.
            SharedPreUtils.putBoolean(sContext, _KEY_NEED_REISSUE_DEVICE_INFO_CORE_LEVEL, true);
        }

    }

    /**
     * 设置初始化时间
     */
    public void setLaunchTimestamp() {
        // Sent as ifield_3 in every object built by getBaseJsonObject.
        Constant.launchTimestamp = BaseDataTools.getClientTimestamp();
    }


    /**
     * 设置是否启用imei
     */
    public void setIsImei(boolean isImei){
        Constant.isImei = isImei;
    }

    /**
     * 初始化设备信息
     * @param activity
     */
    public void initDeviceInfo(Activity activity){
        XlcwLog.protectedD(TAG, "initDeviceInfo >>");
        // With a null activity nothing is filled, so os, UUID, oaid, imei and resolution keep
        // their previous values.
        if(null != activity){
            DeviceHelper.initUUID(activity);
            // getBaseJsonObject parses this with Integer.parseInt, so it has to hold digits.
            Constant.data_os[1] = BaseDataTools.getOS(sContext);
            Constant.data_UUID[1] = getUUID();
            Constant.data_oaid[1] = getOaid();
            Constant.data_imei[1] = getImei();
            //获取分辨率
            Constant.data_resolution[1] = BaseDataTools.getResolution(activity);
        }
    }

    /**
     * 状态标志是否已启动
     * @return
     */
    public boolean getIsInit(){
        return isInit;
    }

    /**
     * 设置Http服务器地址
     * @param sendHttpAddress
     */
    public void setHttpAddress(String sendHttpAddress) {
        XlcwLog.protectedD(TAG, "setHttpAddress >> address:"+sendHttpAddress);
        // A null or empty address is logged and ignored, which keeps the previous
        // Constant.sendHttpAddress.
        if (TextUtils.isEmpty(sendHttpAddress)) {
            XlcwLog.privateE(TAG, "setHttpAddress >> 赋值异常，为空 address:"+sendHttpAddress);
            return;
        }
        Constant.sendHttpAddress = sendHttpAddress;
    }

    /**
     * 设置服务器编号
     * @param area
     */
    public void setArea(String area){
        XlcwLog.protectedD(TAG, "setArea >> area:"+area);
        // Empty values leave the previous area. setDataValue, by contrast, stores area without
        // this check.
        if (TextUtils.isEmpty(area)) {
            XlcwLog.privateE(TAG, "setArea >> 赋值异常，为空 area:"+area);
            return;
        }
        Constant.data_area[1] = area;
    }


    /**
     * 初始化业务数据
     *
     * @param game
     * @param area
     * @param channel
     * @param cchid
     * @param gameVer
     */
    private void setDataValue(String game, String area, String channel, String cchid, String gameVer) {
        // getGameTable is used by checkStepPoint and sendDeviceInfoRequest, so this must run
        // before either of them.
        TableName.init(game);//类型表名
        // Also parsed with Integer.parseInt in getBaseJsonObject, so the game value has to be
        // numeric.
        Constant.data_game[1] = game;
        Constant.data_area[1] = area;
        Constant.data_channel[1] = channel;
        Constant.data_cchid[1] = cchid;
        Constant.data_gameVer[1] = gameVer;
        // Brand, RAM, ROM and the CPU fields are read once here. Only sendDeviceInfoRequest sends
        // them; getBaseJsonObject does not.
        Constant.data_brand[1] = BaseDataTools.getBrand();//手机品牌
        Constant.data_osVer[1] = BaseDataTools.getOsVer();//手机系统版本号
        Constant.data_device[1] = BaseDataTools.getDeviceModel();//手机型号
        Constant.data_ram[1] = BaseDataTools.getRAM(sContext);
        Constant.data_rom[1] = BaseDataTools.getRom();
        Constant.data_cpu[1] = CpuUtil.getCpuModelName();
        Constant.data_cpu_core[1] = BaseDataTools.getCpuCores();
        Constant.data_frequency[1] = BaseDataTools.getCpuFreq();
        Constant.data_framework[1] = BaseDataTools.getCpuFrameWork();
    }

    public void setOpenId(String openId) {
        // Stored without an empty check; getBaseJsonObject does not write an openid field.
        Constant.data_openid[1] = openId;
    }

    /**
     * 获得当前手机系统
     *
     * @return
     */
    public String getOS() {
        return BaseDataTools.getOS(sContext);
    }

    /**
     * 获得手机串号
     *
     * @return
     */
    public String getImei() {
        return BaseDataTools.getImei(sContext);
    }

    /**
     * 获取当前客户端时间
     *
     * @return
     */
    public String getClientTime() {
        return BaseDataTools.getClientTime();
    }

    /**
     * 设备型号
     *
     * @return
     */
    public String getDeviceModel() {
        return BaseDataTools.getDeviceModel();
    }

    /**
     * 获取UUID
     *
     * @return
     */
    public String getUUID() {
        // Reads through BaseDataTools each time instead of returning the value cached in
        // Constant.data_UUID by initDeviceInfo.
        return BaseDataTools.getUUid();
    }

    //获得OAID
    public String getOaid() {
        XlcwLog.protectedW(TAG, "getOaid >>");
        return BaseDataTools.getOaid(sContext);
    }

    public String getAndroidId() {
        return BaseDataTools.getAndroidId(sContext);
    }

    public String getIpv4Address() {
        return BaseDataTools.getIpv4Address();
    }

    public String getLocalMacAddress() {
        return BaseDataTools.getLocalMacAddress(sContext);
    }

    public String getNetworkInfo() {
        return BaseDataTools.getNetworkInfo(sContext);
    }

    /**
     * 生成基础数据JSONObject
     *
     * @return
     */
    public JSONObject getBaseJsonObject(JSONObject jsonObject) {
        // A non-null argument is filled in place and returned. The caller's own object therefore
        // gains these keys, and any of its values under the same keys are overwritten.
        if(jsonObject == null){
            jsonObject = new JSONObject();
        }
        try {
            // A JSONException from any put is only printed, and the partly filled object is still
            // returned.
            jsonObject.put(Constant.data_game[0], Integer.parseInt(Constant.data_game[1])); // 发送游戏的唯一标志
            jsonObject.put(Constant.data_area[0], Constant.data_area[1]);//服务器编号
            jsonObject.put(Constant.data_channel[0], Constant.data_channel[1]);//渠道
            jsonObject.put(Constant.data_cchid[0], Constant.data_cchid[1]);//分包渠道
            jsonObject.put(Constant.data_UUID[0], Constant.data_UUID[1]); // uuid
            jsonObject.put(Constant.data_oaid[0], Constant.data_oaid[1]);
            jsonObject.put(Constant.data_imei[0], Constant.data_imei[1]);
            jsonObject.put(Constant.data_os[0], Integer.parseInt(Constant.data_os[1])); //系统
            jsonObject.put(Constant.data_osVer[0], Constant.data_osVer[1]);//系统版本号
            jsonObject.put(Constant.data_gameVer[0], Constant.data_gameVer[1]);//游戏版本号
            jsonObject.put(Constant.data_device[0], Constant.data_device[1]);//手机型号
            jsonObject.put(Constant.data_resolution[0], Constant.data_resolution[1]);//分辨率
            jsonObject.put(Constant.data_nettype[0], BaseDataTools.getNetworkType1(sContext));//网络类型
            // Goes through getInstance rather than this; both read the same static sContext.
            jsonObject.put("android_id", XlcwAnalytics.getInstance().getAndroidId()); // 上传 android Id
            jsonObject.put("os_version", android.os.Build.VERSION.RELEASE); // 操作系统版本号
            // The text "null", not JSON null.
            jsonObject.put("depot_version", "null"); // 资源包
            jsonObject.put("language", LanguageUtils.getLocaleDefaultToLowerCase());
            jsonObject.put("language_code", LanguageUtils.getFirstSystemLanguageCode());
            // Concatenation sends the version code as a string rather than a number.
            jsonObject.put("app_version_code", ""+AppPackageInfo.getVersionCode());
            jsonObject.put("app_version_name", AppPackageInfo.getVersionName());
            jsonObject.put("app_package_name", AppPackageInfo.getPackageName());
            // 【游戏渠道SDK内存储的辅助设备标识信息】
            // 【业务常量(勿改)】key：ChannelSdkDeviceId；value:String值；解释：渠道SDK方保存的游戏辅助设备ID，用于区分设备的唯一性。
            String channelDeviceId = SharedPreUtils.getString(sContext, "ChannelSdkDeviceId", "");
            // Falls back to an empty string when the channel SDK never stored the key.
            jsonObject.put("sfield_3", channelDeviceId); // 本机持久化的设备辅助ID
            jsonObject.put("ifield_3", Constant.launchTimestamp); // sdk 初始化的客户端时间戳
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 游戏功能点事件统计数据
     *
     * @param jsonData
     */
    public void gameEvent(String jsonData) {
        XlcwLog.privateV(TAG, "DataAnalyseManage gameEvent -> jsonData:"+jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // Events without the type key are logged and dropped. Accepted events pass on the
            // original string, not the parsed object. Malformed JSON is only printed.
            if (jsonObject.has(Constant.data_Client_type[0])) {
                //执行处理流程
                ReportManager.getInstance(sContext).reportGameEvent(jsonData);
            }else{
                XlcwLog.protectedE(TAG, "DataAnalyseManage gameEvent -> Key ["+ Constant.data_Client_type[0]+"] not found :"+jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 核心模块初始化后需要发送的设备信息
     */
    public void reportDeviceInfo(String jsonData) {
        // When the flag is false, because it was never set or a resend already happened, the input
        // is not even parsed.
        if ( !SharedPreUtils.getBoolean(sContext, _KEY_NEED_REISSUE_DEVICE_INFO_CORE_LEVEL, false)) {
            XlcwLog.privateV(TAG, "DataAnalyseManage reportDeviceInfo(forgo) -> jsonData:"+jsonData);
            return;
        }

        XlcwLog.privateI(TAG, "DataAnalyseManage reportDeviceInfo -> jsonData:"+jsonData);

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // optInt gives 0 for a missing or non-numeric value. That keeps the flag set so a
            // later call can retry; for example, a value of 3 stores "3" and sends.
            int core_level = jsonObject.optInt(Constant.data_core_level[0]);
            if (core_level > 0) {
                //满足核心数据等级
                Constant.data_core_level[1] = core_level + "";
                sendDeviceInfoRequest(jsonObject);
                // Cleared right after the send is queued, before the background POST finishes, so
                // a failed POST is not resent through this path.
                SharedPreUtils.putBoolean(sContext, _KEY_NEED_REISSUE_DEVICE_INFO_CORE_LEVEL, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否是step_point中的point字段定位
     *
     * @param jsonObject
     */
    public static void checkStepPoint(JSONObject jsonObject) {
        // Each step_point point is recorded once in SharedPreferences. The first time point "11"
        // arrives while "9" was never recorded, LOAD_LACK_PATCH_INIT is reported. Errors are only
        // logged.
        try {
            // Throws if TableName was never initialised; the catch below only logs it.
            String tableName = TableName.getGameTable().STEP_POINT;
            if (jsonObject != null) {
                String type = jsonObject.optString("type");
                if (tableName.equals(type)) {
                    String point = jsonObject.optString("point");
                    if (TextUtils.isEmpty(point)) {
                        return;
                    }
                    // One persisted key per point; for example, point "11" becomes the STEP_POINT
                    // name plus "_point_11".
                    String key = tableName + "_point_" + point;
                    if (!SharedPreUtils.getBoolean(sContext, key, false)) {
                        //检测该step_point的point位是否满足条件发送日志
                        if ("11".equals(point) && !SharedPreUtils.getBoolean(sContext, tableName + "_point_9", false)) {
                            XlcwLog.markDebugTips(TAG, "针对step_point表打point_11且未打point_9的情况进行上报");
                            XlcwEvent.report(sContext, XlcwEvent.SdkPoint.LOAD_LACK_PATCH_INIT);
                        }
                        SharedPreUtils.putBoolean(sContext, key, true);
                    }
                }
            }
        } catch (Exception e) {
            XlcwLog.protectedE(TAG, "reportGameEvent checkStepPoint >> e:" + e);
        }
    }

    /*
	 * 发送设备信息给服务器
	 */
    private void sendDeviceInfoRequest(JSONObject jsonObject) {
        // Stays null if building the record throws, in which case nothing is queued.
        JSONArray sendJsonArray = null;
        try {
            String tableName = TableName.getGameTable().DEVICE;
            // When jsonObject is non-null this is the same object, so caller keys that share a
            // name with base or device keys are replaced by the values put below.
            JSONObject per_item_json = getBaseJsonObject(jsonObject);
            // Marks the record with the DEVICE table name under the type key that gameEvent
            // requires.
            per_item_json.put(Constant.data_Client_type[0], tableName);
            per_item_json.put(Constant.data_brand[0], Constant.data_brand[1]);//手机品牌
            per_item_json.put(Constant.data_cpu[0], Constant.data_cpu[1]);//CPU
            per_item_json.put(Constant.data_cpu_core[0], Constant.data_cpu_core[1]);//CPU 核心
            per_item_json.put(Constant.data_frequency[0], Constant.data_frequency[1]);//频率
            per_item_json.put(Constant.data_framework[0], Constant.data_framework[1]);//架构
            per_item_json.put(Constant.data_gpu[0], Constant.data_gpu[1]);//GPU
            per_item_json.put(Constant.data_rom[0], Constant.data_rom[1]);//ROM
            per_item_json.put(Constant.data_ram[0], Constant.data_ram[1]);//RAM
            per_item_json.put(Constant.data_time[0], BaseDataTools.getClientTime());//打点时间
            // Holds the level last stored by reportDeviceInfo, or its initial value on the send
            // made from start.
            per_item_json.put(Constant.data_core_level[0], Constant.data_core_level[1]);

            if(jsonObject != null && jsonObject.length() > 0){
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    per_item_json.put(key, jsonObject.opt(key));
                }
            }

            sendJsonArray = new JSONArray();
            sendJsonArray.put(per_item_json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sendJsonArray != null && sendJsonArray.length() > 0) {
            // Serialised on the calling thread, so the background task posts a fixed snapshot even
            // if Constant values change afterwards.
            final String jsonData = sendJsonArray.toString();
            ExecutorUtil.executor(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The address is read when the task runs, not when it was queued. The
                        // result and any exception are only logged.
                        String result = HttpUtil.sendPostByJson(Constant.sendHttpAddress, jsonData);
                        XlcwLog.protectedI(TAG, "sendDeviceInfoRequest result = " + result);
                    } catch (Exception e) {
                        XlcwLog.protectedE(TAG, "sendDeviceInfoRequest 发送数据出错了! " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
