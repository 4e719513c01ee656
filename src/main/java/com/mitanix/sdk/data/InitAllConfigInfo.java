/*
 * Fetches a remote configuration document for the SDK, keeps the service addresses it lists, then
 * rewrites most of them with signed query parameters built from the app version, package name,
 * channel, sub-channel and device UUID. initAllConfigUrl runs first. It requests the primary
 * config address and falls back to the backup only when that attempt throws, then hands the body
 * to parseRetData. parseRetData fills the fields, calls initConfigUrl to sign them, and then calls
 * callInitSuccess to set the success flag. initHost and initConfigOpeUrl later request the signed
 * gateway and operation addresses, and the one-key-login flag is set asynchronously on an executor
 * thread. Outcomes are reported through XLSDK.onResult codes, and the getters expose the
 * singleton's shared state.
 */
package com.mitanix.sdk.data;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mitanix.analytics.util.ExecutorUtil;
import com.mitanix.best.BaseConfigs;
import com.mitanix.best.NicePlayStrategy;
import com.mitanix.best.oversea.api.unity.ErrorCode;
import com.mitanix.sdk.XLSDK;
import com.mitanix.tools.data.CheckUtils;
import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.util.DecryptUtil;
import com.mitanix.util.HttpUtil;
import com.mitanix.util.Md5Encrypt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InitAllConfigInfo {
    /**
     * Lazily created by getInstance; every caller shares this one instance and therefore every
     * field below.
     */
    private static InitAllConfigInfo instance = null;
    private final static String TAG = "InitAllConfigInfo";

    /**
     * A status of 0 marks success both in server responses and in the first argument passed to
     * XLSDK.onResult.
     */
    private static final int VALUE_CODE_SUCCESS = 0;
    private static final int VALUE_CODE_FAIL = 1;
    private static final int VALUE_STATUS_OPEN = 1;
    private static final int VALUE_STATUS_CLOSE = 0;

    //InitConfigInfo
    private boolean sInitConfigState = false;//标志资源地址是否解析成功
    /**
     * Holds the raw address from the config response until initConfigUrl replaces it with the
     * version carrying signed parameters.
     */
    private String sResUpdateUrl;//- 游戏资源热更
    private String sLoginNoticeUrl;//- 登录公告
    private String sWhilePlayingUrl;//- 边玩边下
    private String sPayNotifyEnv;//- 支付通知环境
    /**
     * After initConfigUrl runs, this holds the signed gateway URL that initHost requests.
     */
    private String sGateWayUrl;//- 网关1
    /**
     * Stays empty when the response omits the key, because optString yields "", and initConfigUrl
     * then skips signing it.
     */
    private String sGateWay2Url;//- 网关2
    private String sGenerateOrderUrl;//- 生成订单地址
    private String sCustomerServiceUrl;//- 客服联系链接
    private String sQrcodeUploadUrl;//- 生成二维码上传
    private String sVisitorButtonUrl;//- 游客按钮-联系客服
    private String sFirstOpenServerTime;//- 首服时间

    /**
     * Set only when a ConfigUrlSalt is configured; otherwise it stays null and initConfigOpeUrl
     * never requests it.
     */
    private String sOpeInfoRequestUrl;    //   运营请求地址
    private String sOneKeyLoginUrl;   //    一键登录接口
    /**
     * Written from the executor thread in initOneKeyLogin; it is true only after a successful
     * response whose data.status is 1.
     */
    private boolean sOneKeyLoginEnable = false;//    一键登录是否可用

    /**
     * The check and the assignment are not synchronized, so the first call should happen on a
     * single thread.
     */
    public static InitAllConfigInfo getInstance() {
        if (instance == null) {
            instance = new InitAllConfigInfo();
        }
        return instance;
    }

    /**
     * 初始化配置url
     */
    public void initAllConfigUrl() {
        //deviceUUID
        if (TextUtils.isEmpty(GameRoleInfo.getInstance().getDeviceUUID())) {
            // An empty device UUID is replaced by a fixed all-zero UUID, so the uuid entry in
            // every signed map below always has a value.
            GameRoleInfo.getInstance().setDeviceUUID("00000000-0000-0000-0000-000000000000");
        }

        //请求地址
        String configUrl = XLSDK.getInstance().getConfigUrl();
        // The backup address is used only when the primary attempt throws an exception.
        String configUrlBackUps = XLSDK.getInstance().getConfigUrlBackUps();
        XlcwLog.protectedI(TAG, "initAllConfigUrl -> configUrl:" + configUrl);
        XlcwLog.protectedI(TAG, "initAllConfigUrl -> configUrlBackUps:" + configUrlBackUps);

        //配置拼接特殊
        String versionName = AppPackageInfo.getVersionName();
        String packageName = AppPackageInfo.getPackageName();
        String channelCode = XLSDK.getInstance().getCurrChannel();

        //主地址
        StringBuilder sb = new StringBuilder(configUrl);
        // The same signed parameter string is appended after "?" on both addresses, so a backup
        // request carries the identical query.
        sb.append("?");
        //备份地址
        StringBuilder sbByUps = new StringBuilder(configUrlBackUps);
        sbByUps.append("?");

        // TreeMap keeps its keys sorted, so the signer receives the parameters in key order
        // whatever order they were inserted in.
        Map<String, String> map = new TreeMap<>();
        map.put("bin_ver", versionName);
        map.put("bin_name", packageName);
        map.put("uuid", GameRoleInfo.getInstance().getDeviceUUID());

        //加密盐
        String configUrlSalt = XLSDK.getInstance().getValueByKey("ConfigUrlSalt");
        // Without a salt the channel goes under "channel" and no timestamp is sent. With a salt it
        // goes under "channel_id" and a timestamp in seconds is added; for example, 12345678 ms
        // becomes "12345".
        if(TextUtils.isEmpty(configUrlSalt)) {
            map.put("channel", channelCode);
            String requestSign = Md5Encrypt.createRequestSign(map);
            sb.append(requestSign);
            sbByUps.append(requestSign);
        } else {
            map.put("channel_id", channelCode);
            long currentTs = System.currentTimeMillis()/1000;
            map.put("timestamp", currentTs+"");
            String requestSign = Md5Encrypt.createRequestSignWithSalt(map, configUrlSalt);
            sb.append(requestSign);
            sbByUps.append(requestSign);
        }

        // Both request URLs are fixed here, before any network call, so the backup uses the same
        // timestamp as the primary.
        String requestConfigUrl = sb.toString();
        String requestConfigBackUpUrl = sbByUps.toString();

        //发起配置请求
        XlcwLog.protectedI(TAG, "initAllConfigUrl -> requestConfigUrl:" + requestConfigUrl);
        XlcwLog.protectedI(TAG, "initAllConfigUrl -> requestConfigUrl:" + requestConfigBackUpUrl);
        HttpURLConnection connection = null;
        try {
            URL url = new URL(requestConfigUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Only a connect timeout is set; no read timeout is configured, so readLine below
            // waits as long as the connection stays open.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            // The request runs synchronously on the calling thread; Android throws
            // NetworkOnMainThreadException if this method runs on the main thread.
            int responseCode = connection.getResponseCode();
            XlcwLog.protectedI(TAG, "initAllConfigUrl -> result responseCode:" + responseCode);

            // A non-200 reply from the primary reports A101 and does not try the backup. Only an
            // exception reaches the catch block.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStreamReader in = new InputStreamReader(connection.getInputStream());
                BufferedReader buffer = new BufferedReader(in);
                String line;
                StringBuilder result_sb = new StringBuilder();
                while ((line = buffer.readLine()) != null) {
                    result_sb.append(line);
                }
                String jsonData = result_sb.toString();
                // The whole body is joined without line breaks before parsing; this is harmless
                // for JSON.
                parseRetData(jsonData);
            } else {
                XLSDK.getInstance().onResult(VALUE_CODE_FAIL, "A101");
            }
        } catch (Exception e) {
            XlcwLog.protectedE(TAG, "initAllConfigUrl -> result: fail " + e.toString());
            e.printStackTrace();

            //备份地址
            if (null != connection) {
                // The failed primary connection is closed before the variable is reused, so the
                // finally block only has to disconnect the backup.
                connection.disconnect();
            }
            try {
                URL url = new URL(requestConfigBackUpUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                XlcwLog.protectedI(TAG, "initAllConfigUrl -> result responseCode:" + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStreamReader in = new InputStreamReader(connection.getInputStream());
                    BufferedReader buffer = new BufferedReader(in);
                    String line;
                    StringBuilder result_sb = new StringBuilder();
                    while ((line = buffer.readLine()) != null) {
                        result_sb.append(line);
                    }
                    String jsonData = result_sb.toString();
                    parseRetData(jsonData);
                } else {
                    // A non-200 reply from the backup reports the same A101 code as the primary.
                    XLSDK.getInstance().onResult(VALUE_CODE_FAIL, "A101");
                }
            }catch (Exception ex) {
                XlcwLog.protectedE(TAG, "initAllConfigUrl -> result: fail " + ex.toString());
                // A100 is reported only when the primary and the backup both fail with an
                // exception.
                XLSDK.getInstance().onResult(VALUE_CODE_FAIL, "A100");
                ex.printStackTrace();
            }
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
        XlcwLog.protectedD(TAG, "initAllConfigUrl -> over~");
    }


    /**
     * 数据解析
     */
    private void parseRetData(String jsonData) {
        // Parsing, field assignment and URL signing all run on the thread that called
        // initAllConfigUrl.
        XlcwLog.protectedI(TAG, "parseRetData -> result jsonData:" + jsonData);
        try {
            JSONObject jsonRootObject = new JSONObject(jsonData);
            // A response without "status" defaults to VALUE_CODE_FAIL, so it is treated as a
            // failure.
            int status = jsonRootObject.optInt("status", VALUE_CODE_FAIL);
            if (status != VALUE_CODE_SUCCESS) {
                XlcwLog.protectedE(TAG, "parseRetData -> result status:" + status + " ErrorCode.OnInit:A121");
                // The numeric status itself is forwarded as the error string. The switch below
                // only adds developer log hints and changes nothing else.
                XLSDK.getInstance().onResult(VALUE_CODE_FAIL, String.valueOf(status));
                switch (status) {
                    case ErrorCode.PlatformResponseCode.CODE_CONFIG_PARAMS_LACK:
                        XlcwLog.markDebugTips(TAG, "[部分配置信息出逃拉~] 联系测试检查四件套地址的配置准确性，上述有完整的请求链接，重点检查二进制版本及渠道号参数！");
                        break;
                    case ErrorCode.PlatformResponseCode.CODE_CONFIG_DATA_EMPTY:
                        XlcwLog.markDebugTips(TAG, "[数据好像不见了~] 联系测试检查四件套地址的配置准确性，上述有完整的请求链接，重点检查二进制版本及渠道号参数！");
                        break;
                    case ErrorCode.PlatformResponseCode.CODE_CONFIG_DB_ERROR:
                        XlcwLog.markDebugTips(TAG, "[数据库开小差了~] 联系平台服务器检查上线渠道的服务器、数据库运行情况！");
                        break;
                }
                return;
            }
            // A missing "data" key throws here and ends up in the catch block, which reports A120.
            String data = jsonRootObject.getString("data");
            JSONObject object = new JSONObject(data);
            // Keys read unconditionally with optString become "" when absent. The has-guarded keys
            // below keep their previous value, which is null on the first run.
            sResUpdateUrl = object.optString("res_update_url");
            sGateWayUrl = object.optString("gate_way_url");
            sGateWay2Url = object.optString("gate_way_2_url");
            sWhilePlayingUrl = object.optString("while_playing_url");
            sLoginNoticeUrl = object.optString("login_notice_url");
            sGenerateOrderUrl = object.optString("generate_order_url");
            if (object.has("visitor_button_url"))
                sVisitorButtonUrl = object.optString("visitor_button_url");
            if (object.has("feedback_url"))
                sCustomerServiceUrl = object.optString("feedback_url");
            if (object.has("umeng_push_url"))
                sPushUrl = object.optString("umeng_push_url");
            if (object.has("simulation_pay_url"))
                sSimulationPayUrl = object.getString("simulation_pay_url");
            if (object.has("welfare_info_url"))
                sWelfareInfoUrl = object.getString("welfare_info_url");
            if (object.has("qrcode"))
                sQrcodeUploadUrl = object.getString("qrcode");
            if (object.has("ope_info_url"))
                sConfigOpeInfoUrl = object.optString("ope_info_url");
            if (object.has("channel_device_lock"))
                sChannelDeviceLockUrl = object.optString("channel_device_lock");
            sFirstOpenServerTime = object.optString("first_open_server_time", "");
            // The "rate" value is passed on as a string to ReportBillingInfo for its own parsing.
            if (object.has("rate")) {
                String reportBillingRateInfo = object.getString("rate");  //报备计费信息
                XlcwLog.protectedD(TAG, "parseRetData -> reportBillingRateInfo:" + reportBillingRateInfo);
                ReportBillingInfo.getInstance().parsingData(reportBillingRateInfo);
            }
            // Unlike the address fields, this value is stored as-is and initConfigUrl never signs
            // it.
            sPayNotifyEnv = object.optString("pay_notify_env");

            if (object.has("one_click_login"))
                sOneKeyLoginUrl = object.optString("one_click_login");

            //初始化所有配置
            initConfigUrl();

            //分发打印融汇
            callInitSuccess();
        } catch (Exception ex) {
            // Any exception, including one thrown inside initConfigUrl, reports A120.
            // callInitSuccess is then skipped, so sInitConfigState stays false.
            XlcwLog.protectedD(TAG, "_init -> fail2 >> " + ex);
            XLSDK.getInstance().onResult(VALUE_CODE_FAIL, "A120");
            ex.printStackTrace();
        }
    }

    //区别于内部互娱加密盐的写法
    private void initConfigUrl() {
        // Rewrites each stored address with signed parameters. The salt decides which key names
        // are used and whether a timestamp is included, and the same timestamp is shared by every
        // salted map in one call.
        XlcwLog.protectedI(TAG, "initConfigUrl >>");
        String configUrlSalt = XLSDK.getInstance().getValueByKey("ConfigUrlSalt");

        //游戏信息
        String newChannelCode = XLSDK.getInstance().getCurrChannel();
        String versionName = AppPackageInfo.getVersionName();
        String packageName = AppPackageInfo.getPackageName();
        String timestamp = System.currentTimeMillis()/1000+"";
        String deviceUUID = GameRoleInfo.getInstance().getDeviceUUID();
        // The sub-channel id is added to most of the maps below, under "sub_channel_id".
        String sub_channel_id = XLSDK.getInstance().getCCHID();

        Map<String, String> sign_map   =   new TreeMap<>();
        /****************************************** 初始化资源热更地址 ******************************************/
        String sResUpdateUrlMd5 = null;
        // The resource-update address is signed only when there is no salt. With a salt, null is
        // passed as its parameter string.
        if(TextUtils.isEmpty(configUrlSalt)) {
            sign_map.put("game_id", "2");
            sign_map.put("os", "android");
            sign_map.put("channelId", newChannelCode);
            sign_map.put("binVer", versionName);
            sign_map.put("uuid", deviceUUID);
            sign_map.put("sub_channel_id", sub_channel_id);
            sResUpdateUrlMd5 = Md5Encrypt.createRequestSign(sign_map);
        }

        sResUpdateUrl = CheckUtils.checkLinkAndSpliceParameter(getResUpdateUrl(), sResUpdateUrlMd5);

        /****************************************** 初始化网关地址 ******************************************/
        String  sGateWayUrlMd5   =   null;
        // The gateway map always holds uuid and sub_channel_id. The salt branch only chooses the
        // remaining key names and adds bin_name and timestamp.
        Map<String, String> map_gate_way   =   new TreeMap<>();
        map_gate_way.put("uuid", deviceUUID);
        map_gate_way.put("sub_channel_id", sub_channel_id);
        if(TextUtils.isEmpty(configUrlSalt)) {
            map_gate_way.put("channel", newChannelCode);
            map_gate_way.put("version", versionName);
            sGateWayUrlMd5   =   Md5Encrypt.createRequestSign(map_gate_way);
        } else {
            map_gate_way.put("channel_id", newChannelCode);
            map_gate_way.put("bin_ver", versionName);
            map_gate_way.put("bin_name", packageName);
            map_gate_way.put("timestamp", timestamp);
            sGateWayUrlMd5   =   Md5Encrypt.createRequestSignWithSalt(map_gate_way,configUrlSalt);
        }
        sGateWayUrl = CheckUtils.checkLinkAndSpliceParameter(getGateWayUrl(), sGateWayUrlMd5);

        /****************************************** 初始化网关2地址 ******************************************/
        if(!TextUtils.isEmpty(sGateWay2Url)) {
            // Gateway 2 is processed only when the config response supplied it.
            Map<String, String> map_gw   =   new TreeMap<>();
            map_gw.put("uuid", deviceUUID);
            map_gw.put("channel_id", newChannelCode);
            map_gw.put("bin_ver", versionName);
            map_gw.put("sub_channel_id", XLSDK.getInstance().getCCHID());

            Uri uri = Uri.parse(sGateWay2Url);
            Set<String> gw2ParamSet = uri.getQueryParameterNames();
            if(gw2ParamSet != null && gw2ParamSet.size() > 0) {
                //判断并分割url
                int indexOf = sGateWay2Url.indexOf("?");
                if(indexOf > 0) {
                    sGateWay2Url = sGateWay2Url.substring(0, indexOf);
                    XlcwLog.protectedD(TAG, "initConfigUrl >> GateWay2Url:" + sGateWay2Url);
                }

                //判断并拿到字段
                for(String field : gw2ParamSet) {
                    String parmas = uri.getQueryParameter(field);
                    if(TextUtils.isEmpty(parmas)) {
                        parmas = "";
                    }
                    // The remove before put has the same effect as put alone; either way, the
                    // value taken from the URL replaces the default.
                    map_gw.remove(field);
                    map_gw.put(field, parmas);
                }
            }

            String sGateWay2UrlMd5  = null;
            // With a salt, bin_name and timestamp are added after the URL overrides, so the
            // configured URL cannot replace those two entries.
            if(TextUtils.isEmpty(configUrlSalt)) {
                sGateWay2UrlMd5   =   Md5Encrypt.createRequestSign(map_gw);
            } else {
                map_gw.put("bin_name", packageName);
                map_gw.put("timestamp", timestamp);
                sGateWay2UrlMd5   =   Md5Encrypt.createRequestSignWithSalt(map_gw,configUrlSalt);
            }

            sGateWay2Url = CheckUtils.checkLinkAndSpliceParameter(sGateWay2Url, sGateWay2UrlMd5);
        }

        /****************************************** 初始化边玩边下地址 ******************************************/
        Map<String, String> map_while_playing   =   new TreeMap<>();
        map_while_playing.put("os",           "android");
        map_while_playing.put("sub_channel_id",   sub_channel_id);

        String sWhilePlayingUrlMd5 = null;
        if(TextUtils.isEmpty(configUrlSalt)) {
            map_while_playing.put("version",   versionName);
            map_while_playing.put("channel", newChannelCode);
            map_while_playing.put("uuid", deviceUUID);
            // Only the unsalted signature gets a trailing "&" before it is spliced onto the
            // while-playing address.
            sWhilePlayingUrlMd5 = Md5Encrypt.createRequestSign(map_while_playing) + "&" ;
        } else {
            map_while_playing.put("channel_id", newChannelCode);
            map_while_playing.put("bin_ver", versionName);
            map_while_playing.put("timestamp", timestamp);
            sWhilePlayingUrlMd5   =   Md5Encrypt.createRequestSignWithSalt(map_while_playing,configUrlSalt);
        }

        sWhilePlayingUrl = CheckUtils.checkLinkAndSpliceParameter(getWhilePlayingUrl(), sWhilePlayingUrlMd5);

        /****************************************** 初始登录公告地址 ******************************************/
        Map<String, String> map_login_notice   =   new TreeMap<>();
        // The login-notice map carries uuid only in the unsalted case and timestamp only in the
        // salted case.
        map_login_notice.put("channel_id",   newChannelCode);
        map_login_notice.put("sub_channel_id",   sub_channel_id);

        String sLoginNoticeUrlMd5 = null;
        if(TextUtils.isEmpty(configUrlSalt)) {
            map_login_notice.put("uuid", deviceUUID);
            sLoginNoticeUrlMd5 = Md5Encrypt.createRequestSign(map_login_notice);
        } else {
            map_login_notice.put("timestamp", timestamp);
            sLoginNoticeUrlMd5 = Md5Encrypt.createRequestSignWithSalt(map_login_notice,configUrlSalt);
        }

        sLoginNoticeUrl = CheckUtils.checkLinkAndSpliceParameter(getLoginNoticeUrl(), sLoginNoticeUrlMd5);

        /****************************************** 初始化运营配置地址 ******************************************/
        if(!TextUtils.isEmpty(configUrlSalt)) {
            // The operation-info address is built only with a salt. It reads sConfigOpeInfoUrl,
            // which stays null when "ope_info_url" was absent.
            Map<String, String> opeInfoMap = new TreeMap<>();
            opeInfoMap.put("game_id",XLSDK.getInstance().getGameProjectId());
            opeInfoMap.put("channel_id",newChannelCode);
            opeInfoMap.put("sub_channel_id", sub_channel_id);
            opeInfoMap.put("timestamp", timestamp);
            opeInfoMap.put("bin_ver",versionName);
            opeInfoMap.put("bin_name",packageName);
            opeInfoMap.put("uuid",deviceUUID);
            String opeInfoMd5   =   Md5Encrypt.createRequestSignWithSalt(opeInfoMap,configUrlSalt);

            sOpeInfoRequestUrl = CheckUtils.checkLinkAndSpliceParameter(sConfigOpeInfoUrl, opeInfoMd5);
        }

        /****************************************** 一键登录地址 ******************************************/
        if(!TextUtils.isEmpty(configUrlSalt)) {
            Map<String, String> oneKeyLoginUrlMap = new TreeMap<>();
            oneKeyLoginUrlMap.put("game_id",XLSDK.getInstance().getGameProjectId());
            oneKeyLoginUrlMap.put("os","1");
            oneKeyLoginUrlMap.put("channel_id",XLSDK.getInstance().getCurrChannel());
            oneKeyLoginUrlMap.put("sub_channel_id", XLSDK.getInstance().getCCHID());
            oneKeyLoginUrlMap.put("uuid",deviceUUID);
            oneKeyLoginUrlMap.put("timestamp", timestamp);
            // The signature is computed over the six entries above and then stored under "sign" in
            // the same map, which is sent as the form body.
            oneKeyLoginUrlMap.put("sign", Md5Encrypt.createSignWithSalt(oneKeyLoginUrlMap,configUrlSalt));

            // This only schedules the request; the enable flag is updated later on the executor
            // thread.
            initOneKeyLogin(sOneKeyLoginUrl, oneKeyLoginUrlMap);
        }
    }

    private void callInitSuccess() {
        // Logs every resolved address after signing, then marks initialization as complete.
        XlcwLog.protectedI(TAG, "callInitSuccess >>");
        XlcwLog.protectedD(TAG, "initConfigUrl -> 网关信息 GateWayUrl:" + sGateWayUrl);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 网关信息 GateWay2Url:" + sGateWay2Url);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 资源热更 ResUpdateUrl:" + sResUpdateUrl);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 边玩边下 WhilePlayingUrl:" + sWhilePlayingUrl);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 登录公告 LoginNoticeUrl:" + sLoginNoticeUrl);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 支付通知 PayNotifyEnv:" + sPayNotifyEnv);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 生成订单 GenerateOrderUrl:" + sGenerateOrderUrl);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 客服链接 FeedbackUrl:" + sCustomerServiceUrl);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 扫码上传 QrcodeUploadUrl:" + sQrcodeUploadUrl);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 游客按钮 VisitorButtonUrl:" + sVisitorButtonUrl);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 运营配置 OpeInfoRequestUrl:" + sOpeInfoRequestUrl);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 模拟支付 SimulationPayUrl:" + sSimulationPayUrl);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 福利信息 WelfareInfoUrl:" + sWelfareInfoUrl);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 首服时间 FirstOpenServerTime:" + sFirstOpenServerTime);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 一键登录 OneKeyLoginUrl:" + sOneKeyLoginUrl);
        XlcwLog.protectedD(TAG, "initConfigUrl -> 渠道设备锁 ChannelDeviceLockUrl:" + sChannelDeviceLockUrl);

        //callback
        sInitConfigState = true;
        // Reached only after parseRetData has stored and signed every address, so a success
        // callback always sees the final URLs.
        XLSDK.getInstance().onResult(VALUE_CODE_SUCCESS, "initAllConfigUrl初始化完成");
    }


    /**
     * Both the link check and the request read the sOneKeyLoginUrl field; the oneKeyLoginUrl
     * parameter is used only for logging.
     */
    private void initOneKeyLogin(final String oneKeyLoginUrl,final Map<String, String> oklUrlParameterMap) {
        XlcwLog.protectedV(TAG, "initOneKeyLogin >> oneKeyLoginUrl:" + oneKeyLoginUrl);
        if(!CheckUtils.checkLink(sOneKeyLoginUrl)) {
            return;
        }

        //发起请求
        ExecutorUtil.executor(new Runnable() {
            @Override
            public void run() {
                // The parameter map, including its "sign" entry, is sent as a form POST.
                HttpUtil.HttpPostByFrom(oklUrlParameterMap, sOneKeyLoginUrl, new HttpUtil.HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        XlcwLog.protectedV(TAG, "initOneKeyLogin onSuccess >> result:" + result);
                        try {
                            JSONObject respObj = new JSONObject((String) result);
                            // A reply of {"code":0,"data":{"status":1}} enables one-key login. A
                            // nonzero code, a missing data object or any other status leaves the
                            // flag false.
                            int code = respObj.optInt("code", 1);
                            if (code == 0) {
                                JSONObject dataObj = respObj.optJSONObject("data");
                                if (dataObj != null) {
                                    int status = dataObj.optInt("status", 0);
                                    sOneKeyLoginEnable = (status == 1);
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a parse error or a reply that does not match, so the flag
                        // is explicitly cleared rather than keeping an earlier true value.
                        sOneKeyLoginEnable = false;
                    }

                    @Override
                    public void onFail(Object msg) {
                        XlcwLog.protectedE(TAG, "initOneKeyLogin onFail >> result:" + msg);
                        sOneKeyLoginEnable = false;
                    }
                });
            }
        });
    }

    /**
     * The jsonData argument is only logged. The request itself goes to the signed gateway URL, so
     * this needs initAllConfigUrl to have completed successfully.
     */
    public void initHost(final String jsonData) {
        XlcwLog.protectedV(TAG, "initHost -> jsonData:" + jsonData);
        HttpURLConnection connection = null;
        try {
            URL url = new URL(getInstance().getGateWayUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            XlcwLog.protectedI(TAG, "initHost -> result responseCode:" + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStreamReader in = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(in);
                String line;
                StringBuilder result = new StringBuilder();

                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line);
                }

                String sInitHostData = result.toString();
                Bundle callData = new Bundle();
                callData.putString("initHostData", sInitHostData);
                // The raw gateway body is reported with code 2 before BaseConfigs parses it, so a
                // parse exception still follows that callback with code 3.
                XLSDK.getInstance().onResult(2, "", callData);

                XlcwLog.privateV(TAG, "initHost -> result:" + sInitHostData);
                // A non-200 reply skips both the callback and the parsing, but still starts the
                // push check below.
                BaseConfigs.parseDefaultServerInfo(sInitHostData);
            }

            // Starts only when no exception occurred, and downloads nothing when the
            // "umeng_push_url" key was absent from the config response.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(sPushUrl)) {
                        NicePlayStrategy.getInstance().shouldDownLoad(sPushUrl);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a malformed gateway URL, reports code 3.
            XLSDK.getInstance().onResult(3, "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns "" until initConfigOpeUrl succeeds, and the decoded data after that.
     */
    public String getConfigOpeData(){
        return sConfigOpeData;
    }

    /**
     * Caches the decoded operation data; once it is non-empty, later calls reuse it without a new
     * request.
     */
    private String sConfigOpeData = "";//配置统一数据
    /**
     * Always ends with exactly one onResult code-42 callback. It carries the cached data, freshly
     * decoded data, or "" when the request or the decoding fails.
     */
    public void initConfigOpeUrl() {
        XlcwLog.protectedI(TAG, "initConfigOpeUrl -> configOpeData:" + sConfigOpeData);
        // Fetches only when nothing is cached and a signed operation URL exists. Without a salt
        // the URL is never built, so this reports the empty cache.
        if(TextUtils.isEmpty(sConfigOpeData) && !TextUtils.isEmpty(sOpeInfoRequestUrl)) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sOpeInfoRequestUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                XlcwLog.protectedI(TAG, "initConfigOpeUrl -> result responseCode:" + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStreamReader in = new InputStreamReader(connection.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(in);
                    String line;
                    StringBuilder result = new StringBuilder();

                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line);
                    }
                    JSONObject retJson = new JSONObject(result.toString());
                    XlcwLog.privateV(TAG, "initConfigOpeUrl -> result:" + retJson.toString());

                    //获取加密盐
                    String salt = XLSDK.getInstance().getValueByKey("ConfigUrlSalt");
                    int status = retJson.optInt("status");
                    if (status == VALUE_CODE_SUCCESS) {
                        String encodeDecodeValue = retJson.optString("data");
                        if(!TextUtils.isEmpty(encodeDecodeValue)) {
                            // The "data" string is decoded with the same ConfigUrlSalt that was
                            // used to sign the request.
                            sConfigOpeData = DecryptUtil.decodeValue(salt, encodeDecodeValue);
                            XlcwLog.privateD(TAG, "initConfigOpeUrl Decrypt result:" + sConfigOpeData);

                            XLSDK.getInstance().onResult(42, sConfigOpeData);
                            // Returns early so the empty-result callback below is not sent as
                            // well.
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached on a non-200 reply, a nonzero status, empty data or any exception.
            XLSDK.getInstance().onResult(42, "");
        } else {
            // Also reached when no operation URL exists, in which case the empty cache is
            // reported.
            XLSDK.getInstance().onResult(42, sConfigOpeData);
        }
    }

    public String getGateWayUrl() {
        // Returns null before the config is parsed and the signed address after initConfigUrl has
        // run.
        return sGateWayUrl;
    }

    public String getGateWay2Url() {
        return sGateWay2Url;
    }

    public String getResUpdateUrl() {
        return sResUpdateUrl;
    }

    public String getWhilePlayingUrl() {
        return sWhilePlayingUrl;
    }

    public String getLoginNoticeUrl() {
        return sLoginNoticeUrl;
    }

    public String getPayNotifyEnv() {
        return sPayNotifyEnv;
    }

    public String getGenerateOrderUrl() {
        return sGenerateOrderUrl;
    }

    public String getCustomerServiceUrl() {
        return sCustomerServiceUrl;
    }

    public String getPushUrl() {
        // Returns null when the config response had no "umeng_push_url" key.
        return sPushUrl;
    }

    public String getSimulationPayUrl() {
        return sSimulationPayUrl;
    }

    public String getWelfareInfoUrl() {
        return sWelfareInfoUrl;
    }

    public String getQrcodeUploadUrl() {
        return sQrcodeUploadUrl;
    }

    public String getVisitorButtonUrl() {
        return sVisitorButtonUrl;
    }

    public String getChannelDeviceLockUrl() {
        return sChannelDeviceLockUrl;
    }

    public String getFirstOpenServerTime() {
        return sFirstOpenServerTime;
    }

    public boolean isInitConfigState() {
        // True only after a full parse and signing pass; a later failed call to initAllConfigUrl
        // does not reset it.
        return sInitConfigState;
    }

    public boolean getOneKeyLoginEnable() {
        // May change after initialization completes, because the one-key-login check finishes
        // asynchronously.
        return sOneKeyLoginEnable;
    }

    /**
     * These address fields are assigned only when their key is present in the config data, and
     * they keep any earlier value otherwise.
     */
    private String sPushUrl;//- 调用友盟推送地址
    private String sSimulationPayUrl;//- 模拟支付地址
    private String sWelfareInfoUrl;//- 福利信息
    private String sConfigOpeInfoUrl;//- 运营配置
    private String sChannelDeviceLockUrl;//- 渠道设备锁
}
