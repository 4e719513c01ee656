/*
 * Bridges the host game framework (XLSDK) to a channel SDK (SDKHelper) and to analytics reporting
 * (ReportEvent). initSDK registers a lifecycle adapter that forwards activity events to the
 * channel SDK. It then gates the channel initialisation behind a privacy-consent check. Channel
 * callbacks are turned into numeric XLSDK.onResult codes: 4 login, 5 login failure, 8 logout, 10
 * payment. Role data is read from the GameRoleInfo singleton at each call, so login, pay and the
 * role events send whatever that object holds at that moment. Shared-preference flags keep the
 * register event to one report per install and each purchase to one report per order id.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.tencent.bugly.crashreport.CrashReport;
import com.mitanix.analytics.util.BaseDataTools;
import com.mitanix.bugly.BuglyCrashHelper;
import com.mitanix.privacypolicy.PrivacyPolicyCallback;
import com.mitanix.privacypolicy.PrivacyPolicyControl;
import com.mitanix.sdk.ActivityCallbackAdapter;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.data.GameRoleInfo;
import com.mitanix.sdk.data.ReportBillingInfo;
import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.util.OrderInfoJsonData;
import com.minozo.overseas.sdk.SDKCallBack;
import com.minozo.overseas.sdk.SDKHelper;
import com.minozo.overseas.sdk.bean.SDKGameRoleParam;
import com.minozo.overseas.sdk.bean.SDKLoginUser;
import com.minozo.overseas.sdk.bean.SDKPayParam;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YLUnionGameSdk {

    private static final String TAG = "YLUnionGameSdk";

    private static YLUnionGameSdk instance;
    private static final String SP_KEY_REPORT_EVENT_REGISTER = "REPORT_EVENT_REGISTER";
    // 完成新手任务后游戏上报的角色等级，默认是10级
    public static final int NEWBIE_TASK_FINISH_ROLE_LEVEL = 10;

    /**
     * 角色创建成功
     */
    public static final String ROLE_CREATE_TYPE_VALUE_CREATE_SUCCESS = "1";

    /**
     * Creates the instance lazily on the first call and hands back the same object afterwards, so
     * ylApplication set on it is seen by every caller.
     */
    public static YLUnionGameSdk getInstance() {
        if (instance == null) {
            instance = new YLUnionGameSdk();
        }
        return instance;
    }

    /**
     * Read only inside the consent callback; when it is null the delayed init step is skipped and
     * the channel SDK is still initialised.
     */
    YLApplication ylApplication;

    /**
     * 初始化
     *
     * @param activity activity
     */
    public void initSDK(final Activity activity) {
        // Every forwarding call below runs inside its own try/catch that posts the exception to
        // crash reporting and logs it, so a channel failure does not propagate back into the
        // host's lifecycle dispatch. The handlers use the activity captured by initSDK; in
        // onCreate the parameter shadows it.
        XLSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
                XlcwLog.protectedD(TAG, "onCreate >> ");
            }

            @Override
            public void onStart() {
                XlcwLog.protectedD(TAG, "onStart >> ");
                try {
                    // Channel onStart runs first in the same try, so if it throws, the
                    // customer-service plugin's onStart is skipped for this cycle.
                    SDKHelper.onStart();
                    QKCustomService.getInstance().onStart(activity);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    XlcwLog.protectedE(TAG, "onStart >> e:" + e);
                }
            }

            @Override
            public void onResume() {
                XlcwLog.protectedD(TAG, "onResume >> ");
                // The analytics resume call sits outside the try, so an exception from it is not
                // caught by this handler's catch.
                ReportEvent.onResume(activity);
                try {
                    SDKHelper.onResume();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    XlcwLog.protectedE(TAG, "onResume >> e:" + e);
                }
            }

            @Override
            public void onPause() {
                XlcwLog.protectedD(TAG, "onPause >> ");
                // Like onResume, the analytics pause is reported before the guarded channel call
                // and is not covered by its catch.
                ReportEvent.onPause(activity);
                try {
                    SDKHelper.onPause();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    XlcwLog.protectedE(TAG, "onPause >> e:" + e);
                }
            }

            @Override
            public void onStop() {
                XlcwLog.protectedD(TAG, "onStop >> ");
                try {
                    SDKHelper.onStop();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    XlcwLog.protectedE(TAG, "onStop >> e:" + e);
                }
            }

            @Override
            public void onRestart() {
                XlcwLog.protectedD(TAG, "onRestart >> ");
                try {
                    SDKHelper.onRestart();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    XlcwLog.protectedE(TAG, "onRestart >> e:" + e);
                }
            }

            @Override
            public void onDestroy() {
                XlcwLog.protectedD(TAG, "onDestroy >> ");
                try {
                    // Both teardown calls share one try; a throw from the channel onDestroy leaves
                    // the customer-service onDestroy uncalled.
                    SDKHelper.onDestroy();
                    QKCustomService.getInstance().onDestroy(activity);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    XlcwLog.protectedE(TAG, "onDestroy >> e:" + e);
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
                XlcwLog.protectedD(TAG, "onNewIntent >> ");
                try {
                    SDKHelper.onNewIntent(intent);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    XlcwLog.protectedE(TAG, "onNewIntent >> e:" + e);
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                XlcwLog.protectedD(TAG, "onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode);
                try {
                    SDKHelper.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    XlcwLog.protectedE(TAG, "onActivityResult >> e:" + e);
                }
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                XlcwLog.protectedD(TAG, "onRequestPermissionResult requestCode : " + requestCode + ", permissions : " + Arrays.toString(permissions) + ", grantResults :" + Arrays.toString(grantResults));
                try {
                    SDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    XlcwLog.protectedE(TAG, "onRequestPermissionResult >> e:" + e);
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                XlcwLog.protectedD(TAG, "onConfigurationChanged >> ");
                try {
                    SDKHelper.onConfigurationChanged(newConfig);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    XlcwLog.protectedE(TAG, "onConfigurationChanged >> e:" + e);
                }
            }

            @Override
            public void onBackPressed() {
                XlcwLog.protectedD(TAG, "onBackPressed >> ");
            }
        });

        XlcwLog.protectedD(TAG, "initSDK init >> ");
        // 启动隐私协议控制流程
        // The channel SDK is initialised in agree() only, after the user's consent.
        PrivacyPolicyControl.checkAuthStatus(activity, new PrivacyPolicyCallback() {
            @Override
            public void agree() {
                if (ylApplication != null) {
                    ylApplication.delaySQSdkInit();
                }
                //真正的SDK初始化
                initUnionSdk(activity);
            }

            @Override
            public void disAgree() {
                XlcwLog.privateD(TAG, "showPrivacyDialog setRejectBtnOnClickListener >> onClick");
                // Kills the process by pid and then calls System.exit as a second way to end the
                // app.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * 调用客服系统
     *
     * @param activity activity
     */
    public void callCustomerServiceTools(final Activity activity) {
        // All fields come from the GameRoleInfo singleton as it is now; before any role has been
        // reported they hold whatever defaults that object has.
        GameRoleInfo gameRoleInfo = GameRoleInfo.getInstance();
        CustomServiceBean customServiceBean = new CustomServiceBean();
        // ToCer:用户唯一ID
        customServiceBean.setUid(gameRoleInfo.getChannelSdkId());
        // ToCer:账号名称
        customServiceBean.setUsername(gameRoleInfo.getRoleName());
        // ToCer:角色所在服务器名称
        customServiceBean.setRoleServerName(gameRoleInfo.getServerName());
        // ToCer:游戏昵称Id
        customServiceBean.setNickNameId(gameRoleInfo.getRoleId());
        // ToCer:游戏昵称
        customServiceBean.setNickName(gameRoleInfo.getRoleName());
        // ToCer:游戏备注
        customServiceBean.setNickNameNote("default");
        // ToCer:游戏VIP等级
        customServiceBean.setVipLevel(gameRoleInfo.getRoleVipLevel());
        // ToCer:SessionId
        customServiceBean.setSessionId("");
        // ToCer:渠道Code
        customServiceBean.setChannelCode(XLSDK.getInstance().getCurrChannel());
        // ToCer:设备名称
        customServiceBean.setDeviceName(BaseDataTools.getDeviceModel());
        // ToCer:界面标题
        customServiceBean.setTitle("客服中心");
        // ToCer:平台名称
        customServiceBean.setPlatform("android");
        customServiceBean.setAppId("YOUR_CUSTOM_SERVICE_APP_ID");//自己的AppId

        XlcwLog.protectedD(TAG, "callCustomerServiceTools >> GameRoleInfo:" + gameRoleInfo);
        XlcwLog.protectedD(TAG, "callCustomerServiceTools >> gameRoleInfo.getServerName():" + gameRoleInfo.getServerName());
        XlcwLog.protectedD(TAG, "callCustomerServiceTools >> customServiceBean.getRoleServerName:" + customServiceBean.getRoleServerName());
        // The bean is stored on the calling thread before the UI-thread post below, so the chat
        // screen opens with these values already set.
        QKCustomService.getInstance().setCustomServiceBean(customServiceBean);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XlcwLog.protectedD(TAG, "QKCustomService.getInstance().goChatActivity");
                QKCustomService.getInstance().goChatActivity(activity);
            }
        });
    }

    private void initUnionSdk(final Activity activity) {

        // initResult notifies the host of success first, then starts analytics and crash
        // reporting, then parses the billing config that reportPurchaseWithConvert reads later.
        // The crash-reporting app id comes from the XL_BUGLY_APPID config key.
        SDKHelper.init(activity, new SDKCallBack() {
            @Override
            public void initResult() {
                XlcwLog.protectedD(TAG, "Init SDK Success >> ");
                XLSDK.getInstance().onResultForOnInitSuccess("SDK初始化成功");

                ReportEvent.init(activity);

                BuglyCrashHelper.init(activity,
                        XLSDK.getInstance().getValueByKey("XL_BUGLY_APPID"));

                // 解析上报金额配置
                String reportBillingInfo = XLSDK.getInstance().getValueByKey("Report_Billing_Info");
                // The parsed config drives isExistsConfig and getReportPrice in
                // reportPurchaseWithConvert; an absent config makes that method report raw prices.
                ReportBillingInfo.getInstance().parsingData(reportBillingInfo);
            }

            @Override
            public void loginResult(SDKLoginUser sdkLoginUser) {
                // An empty or null token ends the login with code 5 and no bundle. Otherwise the
                // token is wrapped as JSON under the key "token", so token "abc" becomes gameToken
                // {"token":"abc"}. The channel user id is sent as gameUid with code 4.
                String token = sdkLoginUser.getCp_token();
                String user_id = sdkLoginUser.getUser_id();
                XlcwLog.protectedD(TAG, "Login Success >> ");
                if (TextUtils.isEmpty(token)) {
                    XLSDK.getInstance().onResult(5, "登陆失败");
                    return;
                }
                JSONObject object = new JSONObject();
                try {
                    object.put(KEY_SDK_TOKEN, token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failure to build the JSON is reported as the same code 5 failure as an
                    // empty token.
                    XLSDK.getInstance().onResult(5, "登陆失败");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("gameUid", user_id);
                bundle.putString("gameToken", object.toString());
                XLSDK.getInstance().onResult(4, "登陆成功", bundle);
            }

            @Override
            public void logoutResult() {
                XlcwLog.protectedD(TAG, "Logout Success >> ");
                XLSDK.getInstance().onResult(8, "退出账号");
            }

            @Override
            public void payResult() {
                // Carries no order id or amount; the host only learns that some payment succeeded.
                XLSDK.getInstance().onResult(10, "支付成功");
            }

            @Override
            public void exitResult() {
                XlcwLog.protectedD(TAG, "Exit Success >> ");
                // The channel's exit confirmation ends the process, so any cleanup has to happen
                // before exit() is called.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

        });
    }

    /**
     * 登录
     *
     * @param activity activity
     */
    public void login(Activity activity) {
        XlcwLog.protectedD(TAG, "login() >>");
        // The channel login is started on the UI thread; its outcome arrives later through
        // loginResult, not as a return value.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XlcwLog.protectedD(TAG, "login() >> YLUnionSdk.login");
                SDKHelper.login();
            }
        });
    }

    private static final String KEY_SDK_TOKEN = "token";
    private static final String KEY_SDK_APP_ID = "sdk_appId";

    /**
     * 渠道sdk回调游戏服务器验证
     *
     * @param activity activity
     * @param jsonFrom jsonFrom
     */
    public void tokenVerify(Activity activity, String jsonFrom) {
        // Absent fields default to false or "", so input without isSuccess=true reports nothing,
        // and unparsable JSON is caught and ignored. openid is only logged. On the first
        // successful call of an install the register flag is true, so onRegister then onLogin
        // fire. On every later success only onLogin fires.
        try {
            JSONObject object = new JSONObject(jsonFrom);
            boolean isSuccess = object.optBoolean("isSuccess", false);
            boolean isNewAccount = object.optBoolean("isNewAccount", false);
            String openId = object.optString("openid", "");

            XlcwLog.privateD(TAG, "tokenVerify 切换账号 >> isSuccess:" + isSuccess + " isNewAccount:" + isNewAccount + " openId:" + openId);
            // 判断是否需要执行首次注册方法：执行登录成功回调方法
            boolean needReportRegister = SharedPreUtils.getBoolean(activity,SP_KEY_REPORT_EVENT_REGISTER,true);
            if (isSuccess&&needReportRegister){
                // The flag is cleared before reporting, so if onRegister throws (caught below) the
                // register event is not retried on the next login.
                SharedPreUtils.putBoolean(activity,SP_KEY_REPORT_EVENT_REGISTER,false);
                ReportEvent.onRegister(ReportEvent.getUserUniqueId());
            }
            // 上报登录事件
            if (isSuccess) {
                ReportEvent.onLogin(ReportEvent.getUserUniqueId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换账号
     */
    public void switchAccount(Activity activity) {
        XlcwLog.protectedD(TAG, "switchAccount() >>");
        // Switching delegates entirely to logout; any account change is then driven by the
        // channel's logout callback.
        logout(activity);
    }

    /**
     * 注销登录
     */
    public void logout(Activity activity) {
        XlcwLog.protectedD(TAG, "logout() >> SDKHelper.logout()");
        SDKHelper.logout();
    }

    /**
     * 发起支付请求
     *
     * @param activity   activity
     * @param payParams payParams
     */
    public void pay(Activity activity, final PayParams payParams) {
        XlcwLog.protectedD(TAG, "pay() params = " + payParams.toString());
        // Only the order id and product id go into the channel pay request. dicInfo repeats them
        // with the current role id for the event report sent after the pay call.
        final SDKPayParam payInfo = new SDKPayParam();
        payInfo.setCpOrderNum(payParams.getOrderID());
        payInfo.setGoodsId(payParams.getProductId());
        final Map dicInfo = new HashMap<>();
        dicInfo.put("cpOrderNum", payInfo.getCpOrderNum());
        dicInfo.put("goodsId", payInfo.getGoodsId());
        dicInfo.put("gameRoleId", GameRoleInfo.getInstance().getRoleId());

        // The order event is reported with the price and "CNY" before the channel pay screen is
        // opened, so it is sent even when the payment is later cancelled.
        ReportEvent.onOrder(payInfo.getCpOrderNum(), String.valueOf(payParams.getPrice()), "CNY");

        final SDKGameRoleParam roleInfo = new SDKGameRoleParam();
        try {
            roleInfo.setZoneId(GameRoleInfo.getInstance().getServerId());
            roleInfo.setZoneName(GameRoleInfo.getInstance().getServerName());
            roleInfo.setGameRoleId(GameRoleInfo.getInstance().getRoleId());
            roleInfo.setGameRoleName(GameRoleInfo.getInstance().getRoleName());
            // A null, empty or non-numeric role level becomes 0; for example "12" gives 12 and
            // "abc" gives 0.
            String levelStr = GameRoleInfo.getInstance().getRoleLevel();
            int level = 0;
            if (levelStr != null && !levelStr.isEmpty()) {
                try {
                    level = Integer.parseInt(levelStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            roleInfo.setGameRoleLevel(level);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            XlcwLog.protectedE(TAG, "pay >> RoleInfo e:" + e);
        }
        // Both calls run on the UI thread in this order; the ad_checkup event is sent as soon as
        // pay returns, not when payment succeeds.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XlcwLog.protectedD(TAG, "pay() payInfo:" + payInfo + ", roleInfo:" + roleInfo);

                SDKHelper.pay(payInfo);
                SDKHelper.eventReport("ad_checkup","8y21jb",dicInfo);
            }
        });
    }

    /**
     * 调用订单信息
     *
     * @param activity      activity
     * @param orderInfoJson orderInfoJson
     */
    public void callOrderInfo(Activity activity, String orderInfoJson) {
        XlcwLog.privateD(TAG, "callOrderInfo >> orderInfoJson:" + orderInfoJson);
        // Parses the order JSON with Gson; an empty cpOrderId stops here with a warning and
        // nothing is reported.
        OrderInfoJsonData orderInfoJsonData = new Gson().fromJson(orderInfoJson, OrderInfoJsonData.class);
        XlcwLog.privateD(TAG, "callOrderInfo >> orderInfoJsonData:" + orderInfoJsonData);
        String uniqueOrderId = orderInfoJsonData.getCpOrderId();
        if (TextUtils.isEmpty(uniqueOrderId)) {
            XlcwLog.privateW(TAG, "callOrderInfo >> 缺少订单唯一标识符 uniqueOrderId:" + uniqueOrderId);
            return;
        }
        String productId = orderInfoJsonData.getProduceId();
        String productDesc = orderInfoJsonData.getProduceName();
        // The quantity defaults to 1, and a missing or non-numeric goods number keeps that
        // default.
        int productNum = 1;
        try {
            String goodsNumber = orderInfoJsonData.getGoodsNumber();
            if (!TextUtils.isEmpty(goodsNumber))
                productNum = Integer.parseInt(goodsNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The price is parsed as a whole number and divided by 100 with integer division, so
        // "1990" gives "19" and "50" gives "0". A null or non-numeric price stays "0".
        String price = "0";
        try {
            String orderPrice = orderInfoJsonData.getPrice();
            price = String.valueOf(Integer.parseInt(orderPrice)/100);
        } catch (Exception e) {
            e.printStackTrace();
        }

        XlcwLog.privateD(TAG, "onPurchase ReportSource: callOrderInfo ");
        reportPurchaseWithConvert(activity, uniqueOrderId, productId, productDesc, productNum, price);
    }

    /**
     * 调用支付结果
     *
     * @param activity        activity
     * @param uniqueOrderId   订单唯一标识符
     * @param productId       产品id
     * @param productDesc     产品描述
     * @param productNum      产品数量
     * @param price           产品价格
     */
    protected void reportPurchaseWithConvert(Activity activity,String uniqueOrderId, String productId, String productDesc, int productNum, String price) {
        XlcwLog.privateD(TAG, "reportPurchaseWithConvert >> uniqueOrderId:" + uniqueOrderId + " productId:" + productId + " productDesc:" + productDesc + " productNum:" + productNum + " price:" + price);
        // Currency and pay type are fixed for every report made by this method.
        String currency = "¥";
        String payType = "wechat";
        // 每个订单只上报一次
        String CallOrderInfoKey = "CallOrderInfo_" + uniqueOrderId;
        boolean isPrinted = SharedPreUtils.getBoolean(activity, CallOrderInfoKey, false);
        if (isPrinted) {
            XlcwLog.privateW(TAG, "reportPurchaseWithConvert >> 已存在上报记录");
        } else {

            // This report is sent on every first report of an order, whatever the billing config
            // says.
            OrderInfoHelper.reportPurchase("ShenQi", uniqueOrderId, "仙玉", productId, productDesc, String.valueOf(productNum), price, currency, payType);

            // With a billing config, the reported amount comes from getReportPrice(price), and
            // only a positive result is sent. The flag is still set when it is 0, so that order is
            // never retried. Without a config, the raw price string is reported unchanged.
            if (ReportBillingInfo.getInstance().isExistsConfig()) {
                int curPrice = ReportBillingInfo.getInstance().getReportPrice(price);
                XlcwLog.privateD(TAG, "reportPurchaseWithConvert -> ReportBillingInfo.isExistsConfig() called~ >> price:" + price + " reportPrice:" + curPrice);
                if (curPrice > 0) {
                    XlcwLog.privateD(TAG, "reportPurchaseWithConvert -> ReportBillingInfo.getReportPrice() called~ >>");
                    ReportEvent.onPurchase(uniqueOrderId, "仙玉", productId, productDesc, productNum, String.valueOf(curPrice), currency, payType);
                } else {
                    XlcwLog.privateI(TAG, "reportPurchaseWithConvert -> ReportBillingInfo.getReportPrice() called quit~ >>");
                }
                SharedPreUtils.putBoolean(activity, CallOrderInfoKey, true);
            } else {
                XlcwLog.privateI(TAG, "reportPurchaseWithConvert -> ReportBillingInfo.isExistsConfig() called quit~ >> price:" + price);
                XlcwLog.privateD(TAG, "reportPurchaseWithConvert onPurchase called~ >> price:" + price);

                ReportEvent.onPurchase(uniqueOrderId, "仙玉", productId, productDesc, productNum, price, currency, payType);
                SharedPreUtils.putBoolean(activity, CallOrderInfoKey, true);
            }
        }
    }

    /**
     * 游戏事件的定义
     */
    interface EventParam {
        /**
         * 事件参数
         * - 角色创建成功（此事件参数）
         * - 角色等级提升（此事件参数）
         */
        String EVENT = "event";
        /**
         * 事件参数 - 角色创建类型
         * 1：角色创建成功
         */
        String EVENT_PARAM_ROLE_CREATE_TYPE = "role_create_type";
        /**
         * 事件参数 - 角色 ID
         */
        String EVENT_PARAM_ROLE_ID = "role_id";
        /**
         * 事件参数 - 角色等级提升 - 类型
         */
        String EVENT_PARAM_LEVEL_TYPE = "level_type";
        /**
         * 事件参数 - 角色等级提升 -  新等级
         */
        String EVENT_PARAM_LEVEL_AMOUNT = "level_amount";
        /**
         * 事件参数 - VIP 等级提升 -  新等级
         */
        String EVENT_PARAM_VIP_LEVEL = "vip_level";
    }

    /**
     * 触发事件的定义
     */
    interface EventType {
        /**
         * 游戏事件 - 角色等级提升
         */
        String GET_LEVEL = "get_level";
        /**
         * 游戏事件 - VIP等级提升
         */
        String VIP_LEVEL_UP = "vip_levelUp";
        /**
         * 游戏事件 - 角色创建
         */
        String ROLE_CREATE = "role_create";
    }

    /**
     * 游戏事件中触发相应的类型事件
     *
     * @param jsonData jsonData
     */
    public void gameEvent(String jsonData) {
        XlcwLog.privateD(TAG, "gameEvent -> jsonData:" + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // getString throws JSONException when "event" or a needed parameter is missing; that
            // is caught below and nothing is reported. Unknown event types fall to default and are
            // ignored.
            String eventType = jsonObject.getString(EventParam.EVENT);
            switch (eventType) {
                case EventType.VIP_LEVEL_UP: {
                    ReportEvent.onVipLevelUp(jsonObject.getString(EventParam.EVENT_PARAM_VIP_LEVEL));
                    break;
                }
                case EventType.ROLE_CREATE: {
                    String createType = jsonObject.getString(EventParam.EVENT_PARAM_ROLE_CREATE_TYPE);
                    // Only create type "1" is reported. For example,
                    // {"event":"role_create","role_create_type":"1","role_id":"42"} calls
                    // onCreateRole("42"), while type "2" reports nothing.
                    if (createType.equals(ROLE_CREATE_TYPE_VALUE_CREATE_SUCCESS)) {
                        ReportEvent.onCreateRole(jsonObject.getString(EventParam.EVENT_PARAM_ROLE_ID));
                    }
                    break;
                }
                case EventType.GET_LEVEL: {
                    // Only the new level amount is reported; level_type is defined but not read
                    // here.
                    ReportEvent.onUpdateLevel(jsonObject.getString(EventParam.EVENT_PARAM_LEVEL_AMOUNT));
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建角色相关：事件上报
     *
     * @param jsonData jsonData
     */
    public void createRole(String jsonData) {
        XlcwLog.protectedD(TAG, "createRole >>");
        // Behavior codes passed to reportRoleInfo are 0 for create, 1 for entering the game and 2
        // for a level-up. The role snapshot is submitted before the custom event from jsonData.
        reportRoleInfo(0);
        yl_report(jsonData);
    }

    /**
     * 进入游戏相关：事件上报
     */
    public void enterGame() {
        XlcwLog.protectedD(TAG, "enterGame >>");
        reportRoleInfo(1);
        // Entering the game reports a fixed analytics event instead of a custom event from JSON.
        ReportEvent.onEnterGame();
    }

    /**
     * 角色升级相关：事件上报
     *
     * @param jsonData jsonData
     */
    public void roleLevelUpgrade(String jsonData) {
        XlcwLog.protectedD(TAG, "roleLevelUpgrade >>");
        reportRoleInfo(2);
        yl_report(jsonData);
    }

    /**
     * 发送游戏基本信息
     *
     * @param type type
     */
    private void reportRoleInfo(int type) {
        // Builds the role snapshot from GameRoleInfo and submits it with the behavior code through
        // the channel's gameAccount call.
        XlcwLog.protectedD(TAG, "reportRoleInfo type : " + type);
        final SDKGameRoleParam roleInfo = new SDKGameRoleParam();
        try {
            roleInfo.setZoneId(GameRoleInfo.getInstance().getServerId());
            roleInfo.setZoneName(GameRoleInfo.getInstance().getServerName());
            roleInfo.setGameRoleId(GameRoleInfo.getInstance().getRoleId());
            roleInfo.setGameRoleName(GameRoleInfo.getInstance().getRoleName());
            String levelStr = GameRoleInfo.getInstance().getRoleLevel();
            // The same level rule as in pay applies: null, empty or non-numeric becomes 0.
            int level = 0;
            if (levelStr != null && !levelStr.isEmpty()) {
                try {
                    level = Integer.parseInt(levelStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            roleInfo.setGameRoleLevel(level);
            roleInfo.setExtData("");

            roleInfo.setBehavior(type);

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            XlcwLog.protectedE(TAG, "reportRoleInfo >> RoleInfo e:" + e);
        }
        // The submit runs in a separate try, so if filling the snapshot throws partway, the partly
        // filled roleInfo is still submitted.
        try {
            SDKHelper.gameAccount(roleInfo);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            XlcwLog.protectedE(TAG, "reportRoleInfo >> submitRoleInfo e:" + e);
        }
    }


    public void yl_report(String jsonData){

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // Both event names default to "", so JSON without them still sends an event with empty
            // names. gameRoleId is always taken from the "roleId" field. factionId is added only
            // for ad_joinguild; for example,
            // {"customEventName":"ad_joinguild","roleId":"7","factionId":"3"} sends both ids.
            String customEventName = jsonObject.optString("customEventName","");
            String adjCustomEventName = jsonObject.optString("adjCustomEventName","");


            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("gameRoleId",jsonObject.optString("roleId",""));
            if (customEventName.equals("ad_joinguild")){
                extraInfo.put("factionId",jsonObject.optString("factionId",""));
            }


            XlcwLog.protectedE(TAG, "SDKHelper.eventReport  customEventName>>" + "  :" + customEventName + "  adjCustomEventName>>" + "  :" + adjCustomEventName );
            SDKHelper.eventReport(customEventName,adjCustomEventName,extraInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //自定义上报事件 适配原有方法
    public void customReportEvent(String jsonData){
        // Same path as createRole and roleLevelUpgrade use for their custom events, but without a
        // role snapshot.
        yl_report(jsonData);
    }

    /**
     * 退出游戏
     */
    public void exit(Activity activity) {
        XlcwLog.protectedD(TAG, "exit >>");
        try {
            // Only asks the channel SDK to exit; the process itself is ended in the exitResult
            // callback.
            SDKHelper.exit();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            XlcwLog.protectedE(TAG, "exit >> e:" + e);
        }
    }
}
