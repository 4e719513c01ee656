/*
 * Connects a Unity game to the native SDK layer. Unity calls the underscore-prefixed IGameStrategy
 * methods, which forward to XLSDK and its user, pay and analytics plugins. Results come back
 * through the IXLSDKListener installed in setListener, which turns each numeric result code into a
 * named Unity callback and an ErrorCode and sends them through MsjToUnity. The singleton keeps the
 * Activity and Unity message sender passed to setConfig, while GameRoleInfo holds the account,
 * server and login data that login, role and pay steps write and later read. Payment builds and
 * signs an order request, posts it to the configured order URL, and hands a PayParams to the pay
 * plugin only when the server answers with status 0.
 */
package com.mitanix.best;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.analytics.XlcwEvent;
import com.mitanix.best.oversea.api.unity.ErrorCode;
import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;
import com.mitanix.sdk.Constants;
import com.mitanix.sdk.IXLSDKListener;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.SDKTools;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.data.GameRoleInfo;
import com.mitanix.sdk.data.InitAllConfigInfo;
import com.mitanix.sdk.plugin.XLAnalyticsPlugin;
import com.mitanix.sdk.plugin.XLPayPlugin;
import com.mitanix.sdk.plugin.XLUserPlugin;
import com.mitanix.sdk.utils.HttpUtils;
import com.mitanix.tools.data.ClipBoardUtils;
import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.runtime.LanguageUtils;
import com.mitanix.util.DeviceLockUtil;
import com.mitanix.util.HttpUtil;
import com.mitanix.util.Md5Encrypt;
import com.mitanix.util.OrderBean;
import com.mitanix.util.PayJsonData;
import com.mitanix.util.PermissionUtil;
import com.mitanix.util.RoleJsonData;
import com.youme.im.IMEngine;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateful strategy: the two instance fields below are filled by setConfig and read by nearly
 * every method, so the shared instance from getInstance must be the one that was configured.
 */
public class NicePlayStrategy implements IGameStrategy {

    static final String TAG = "NicePlayStrategy";

    /**
     * Created on the first getInstance call and then returned to every later caller, so the
     * Activity and message sender stored by setConfig are shared by all of them.
     */
    private static NicePlayStrategy nicePlayStrategy;

    /**
     * Private so that instances are created only through getInstance.
     */
    private NicePlayStrategy() {

    }

    /**
     * Returns the same object on every call after the first, which is what lets setConfig's state
     * reach the listener and the bridge methods.
     */
    public static NicePlayStrategy getInstance() {
        if (nicePlayStrategy == null) {
            nicePlayStrategy = new NicePlayStrategy();
        }
        return nicePlayStrategy;
    }

    /**
     * Null until setConfig runs. It is the context for event reports, device lock checks,
     * permission calls, the clipboard, the failure toast and the push-version file paths.
     */
    private Activity currentActivity;

    /**
     * Also set by setConfig. If it is still null when a callback must go out, MsjToUnity fills it
     * lazily from GameBridge.
     */
    private SendMsgUnity msgHandle;

    /**
     * Stores both references before passing the same pair to UnityPlayProxy.install, so both this
     * class and the proxy use the same Activity and sender.
     */
    public void setConfig(Activity currentAct, SendMsgUnity sm) {
        currentActivity = currentAct;
        msgHandle = sm;
        UnityPlayProxy.install(currentAct, sm);
        XlcwLog.protectedD(TAG, "setConfig -> over~");//指定：不要改，不要删
    }

    /**
     * act is captured by the anonymous listener and used in the init-success branch for IM and
     * analytics start-up. savedInstanceState is only logged.
     */
    public void setListener(final Activity act, final Bundle savedInstanceState) {

        XlcwLog.protectedD(TAG, "setListener >> savedInstanceState:" + savedInstanceState);

        // Every SDK result passes through onResult. A code with no matching case below produces no
        // Unity message at all.
        XLSDK.getInstance().setSDKListener(new IXLSDKListener() {
            @Override
            public void onResult(int code, String msg, Bundle data) {

                // data is dereferenced here before the switch for every code, so each result is
                // expected to carry a Bundle, even an empty one.
                XlcwLog.privateV(TAG, "setListener -> code:" + code + " msg:" + msg + " " + "Bundle >> " + data.toString());

                switch (code) {
                    // Init result: the config load and the analytics plugin init each report their
                    // own success event independently of each other.
                    case 0: {
                        XlcwLog.protectedD(TAG, "init -> INIT_SUCCESS = " + msg);
                        //判断是否初始化成功
                        boolean initConfigState = InitAllConfigInfo.getInstance().isInitConfigState();
                        if (initConfigState) {
                            XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.INIT_CONFIG_SUCCESS);
                        }

                        boolean initState = XLAnalyticsPlugin.getInstance().getInitState();
                        if (initState) {
                            XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.INIT_SDK_INIT_SUCCESS);
                        }

                        // Unity gets OnInit only when both the config state and the analytics
                        // plugin state are true. If only one is ready, the else branch runs and
                        // sends nothing, so Unity does not see init as finished.
                        if (initConfigState && initState) {
                            XlcwLog.protectedI(TAG, "init -> INIT_SUCCESS >> MsjToUnity callback~");//指定：不要改，不要删
                            //IM初始化
                            IMEngine.init(act);
                            // Analytics is started before getUUID is read on the next line, so the
                            // UUID stored in GameRoleInfo comes from the started instance. _pay
                            // later sends it as uuid.
                            XlcwAnalytics.getInstance().start(act);
                            GameRoleInfo.getInstance().setDeviceUUID(XlcwAnalytics.getInstance().getUUID());
                            MsjToUnity("OnInit", ErrorCode.Success, "");
                            XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.INIT_ON_INIT);
                            DeviceLockUtil.init(act);//检查锁定设备信息
                        } else {
                            // When only the analytics plugin is ready, device info is still
                            // initialised, but no OnInit message is sent.
                            if (initState) {
                                XlcwAnalytics.getInstance().initDeviceInfo(act);
                            }
                            XlcwLog.protectedW(TAG, "init -> INIT_SUCCESS quit >> InitConfigState:" + initConfigState + " SDK" + ".getInitState:" + initState);
                        }
                        break;
                    }
                    case 1: {
                        // A failed init forwards the SDK's msg to Unity as the callback data.
                        XlcwLog.protectedD(TAG, "init -> INIT_FAIL = " + msg);
                        MsjToUnity("OnInit", ErrorCode.Failed, msg);
                        break;
                    }
                    case 2: {
                        XlcwLog.privateV(TAG, "initHost -> INIT_HOST_SUCCESS = " + msg + " Bundle" + " >> " + data);
                        // The host payload comes from the Bundle, with "" as the default. An empty
                        // value makes MsjToUnity send OnInitHost without a data part.
                        String initHostData = data.getString("initHostData", "");
                        MsjToUnity("OnInitHost", ErrorCode.Success, initHostData);
                        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.LOAD_ON_INIT_HOST);
                        break;
                    }
                    case 3: {
                        XlcwLog.protectedD(TAG, "initHost -> INIT_HOST_FAIL = " + msg);
                        // Host failure sends no detail, only the Failed code.
                        MsjToUnity("OnInitHost", ErrorCode.Failed, "");
                        break;
                    }
                    case 4: {

                        // Login success: the channel uid and token are saved to GameRoleInfo
                        // first, and the JSON sent to Unity is built from what GameRoleInfo
                        // returns.
                        XlcwLog.protectedD(TAG, "setListener -> LOGIN_SUCCESS = " + msg + " " + "Bundle >> " + data);
                        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.LOGIN_ACCOUNT_SUCCESS);

                        String gameUid = data.getString("gameUid", "");
                        String gameToken = data.getString("gameToken", "");
                        GameRoleInfo.getInstance().setChannelSdkId(gameUid);
                        GameRoleInfo.getInstance().setChannelSdkToken(gameToken);

                        String nickName = data.getString("nickName", "");
                        String device_tokens = data.getString("device_tokens", "");

                        // These are read back from GameRoleInfo rather than from the local
                        // variables, so openid and token carry whatever GameRoleInfo holds after
                        // the two setters above.
                        String sdkid = GameRoleInfo.getInstance().getChannelSdkId();
                        String toKen = GameRoleInfo.getInstance().getChannelSdkToken();
                        JSONObject loginResult = new JSONObject();
                        try {
                            // An empty sdk id is sent as the literal text "null", never as an
                            // empty string. For example, a Bundle without gameUid gives
                            // "openid":"null".
                            loginResult.put("openid", TextUtils.isEmpty(sdkid) ? "null" : sdkid);
                            loginResult.put("token", toKen);
                            loginResult.put("nickname", nickName);
                            loginResult.put("device_tokens", device_tokens);
                            //SDK相关
                            loginResult.put("appid", XLSDK.getInstance().getGameId());
                            loginResult.put("sub_channel_id", XLSDK.getInstance().getCCHID());
                            loginResult.put("sdktype", XLSDK.getInstance().getSDKType());
                            loginResult.put("channel_id", XLSDK.getInstance().getCurrChannel());
                            loginResult.put("os", XlcwAnalytics.getInstance().getOS());
                            loginResult.put("cp_app_id", XLSDK.getInstance().getAppId());
                            // exdata is always sent as an empty string.
                            loginResult.put("exdata", "");
                            // pi and age are copied as strings with "" defaults, so a Bundle
                            // without them still yields both keys.
                            loginResult.put("pi", data.getString("pi", ""));
                            loginResult.put("age", data.getString("age", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        XlcwLog.protectedD(TAG, "setListener ->" + " sdkId = " + sdkid + " , token = " + toKen + " , NickName = " + nickName);
                        // The whole login object is kept so that _againOnLogin can replay it to
                        // Unity later without a new login.
                        GameRoleInfo.getInstance().setLoginData(loginResult);
                        MsjToUnity("OnLogin", ErrorCode.Success, loginResult.toString());
                        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.LOGIN_ON_LOGIN);
                        break;
                    }
                    // No break here, on purpose: code 33 logs its own line and then falls through
                    // to the login-failure handling of code 5. Both therefore send OnLogin with
                    // Failed.
                    case 33:
                        XlcwLog.protectedD(TAG, "setListener -> AGAIN_LOGIN_FAIL = " + msg);
                        //继续按登录失败处理
                    case 5: {
                        XlcwLog.protectedD(TAG, "setListener -> LOGIN_FAIL = " + msg);
                        // The failure text is wrapped as JSON. For example, msg "No login data"
                        // becomes {"msg":"No login data"}.
                        JSONObject failResult = new JSONObject();
                        try {
                            failResult.put("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsjToUnity("OnLogin", ErrorCode.Failed, failResult.toString());
                        break;
                    }
                    case 8: {
                        XlcwLog.protectedD(TAG, "setListener -> LOGOUT_SUCCESS = " + msg);
                        // Logout success and failure carry no data, only the ErrorCode.
                        MsjToUnity("OnLogout", ErrorCode.Success, "");
                        break;
                    }
                    case 9: {
                        MsjToUnity("OnLogout", ErrorCode.Failed, "");
                        break;
                    }
                    case 10: {
                        XlcwLog.protectedD(TAG, "setListener -> PAY_SUCCESS = " + msg);
                        // Pay results carry no order details. Unity only learns success or failure
                        // from OnPay.
                        MsjToUnity("OnPay", ErrorCode.Success, "");
                        break;
                    }
                    case 11: {
                        XlcwLog.protectedD(TAG, "setListener -> PAY_FAIL = " + msg);
                        MsjToUnity("OnPay", ErrorCode.Failed, "");
                        break;
                    }
                    case 17: {
                        XlcwLog.protectedD(TAG, "setListener -> SWITCH_SUCCESS = " + msg);
                        // Switch-account results also carry no payload.
                        MsjToUnity("OnSwitchAccount", ErrorCode.Success, "");
                        break;
                    }
                    case 32: {
                        // Replayed login: msg is passed straight through as the data. When it
                        // comes from _againOnLogin it is the login JSON stored in the code-4
                        // branch, so Unity gets the same OnLogin shape again.
                        XlcwLog.protectedD(TAG, "setListener -> AGAIN_LOGIN_SUCCESS = " + msg);
                        MsjToUnity("OnLogin", ErrorCode.Success, msg);
                        break;
                    }
                    case 18: {
                        XlcwLog.protectedD(TAG, "setListener -> SWITCH_FAILED = " + msg);
                        MsjToUnity("OnSwitchAccount", ErrorCode.Failed, "");
                        break;
                    }
                    case 20: {
                        // Binding success reuses the login keys openid and token, read from
                        // gameUid and gameToken, with "" when a key is absent.
                        JSONObject accountResult = new JSONObject();
                        try {
                            accountResult.put("openid", data.getString("gameUid", ""));
                            accountResult.put("token", data.getString("gameToken", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsjToUnity("OnBindingAccount", ErrorCode.Success, accountResult.toString());
                        break;
                    }
                    case 21:
                    case 23: {
                        // Codes 21 and 23 share one handler. Each sends age, pi and the game token
                        // as strings under OnRealNameAuth with Success.
                        JSONObject realResult = new JSONObject();
                        try {
                            realResult.put("age", data.getString("age", ""));
                            realResult.put("pi", data.getString("pi", ""));
                            realResult.put("token", data.getString("gameToken", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsjToUnity("OnRealNameAuth", ErrorCode.Success, realResult.toString());
                        break;
                    }
                    case 22:
                    case 24: {
                        // Codes 22 and 24 both report real-name auth failure with no data.
                        MsjToUnity("OnRealNameAuth", ErrorCode.Failed, "");
                        break;
                    }
                    case 25: {
                        // The screen-capture and active-permission callbacks carry no payload.
                        MsjToUnity("OnScreenCapture", ErrorCode.Success, "");
                        break;
                    }
                    case 26: {
                        MsjToUnity("OnActivePermissions", ErrorCode.Success, "");
                        break;
                    }
                    case 27: {
                        MsjToUnity("OnActivePermissions", ErrorCode.Failed, "");
                        break;
                    }
                    case 28: {
                        // MsjToUnity is inside the try here, so if building the JSON throws, no
                        // OnUploadCrash message is sent at all.
                        JSONObject crashJson = new JSONObject();
                        try {
                            crashJson.put("crash_log", data.getString("crash_log", ""));
                            MsjToUnity("OnUploadCrash", ErrorCode.Success, crashJson.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 29: {
                        JSONObject realNameJson = new JSONObject();
                        try {
                            // Bundle.getInt returns 0 for a missing key. A negative age is
                            // normalised to "-1", so 18 gives "18", 0 gives "0" and -5 gives "-1".
                            int age = data.getInt("age");
                            realNameJson.put("age", age >= 0 ? String.valueOf(age) : "-1");
                            realNameJson.put("pi", data.getString("pi", ""));
                            // Unlike the login case, the token here is read from the key "token",
                            // not "gameToken".
                            realNameJson.put("token", data.getString("token", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsjToUnity("OnRealNameCheck", ErrorCode.Success, realNameJson.toString());
                        break;
                    }
                    case 30: {
                        JSONObject realNameJson = new JSONObject();
                        try {
                            // products is placed as a string value, so any JSON it holds reaches
                            // Unity escaped inside {"products":"..."}.
                            realNameJson.put("products", data.getString("products", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsjToUnity("OnQueryProductsInfo", ErrorCode.Success, realNameJson.toString());
                        break;
                    }
                    case 31: {
                        JSONObject realNameJson = new JSONObject();
                        try {
                            // Query failure uses the same OnQueryProductsInfo name with Failed and
                            // carries code and desc from the Bundle.
                            realNameJson.put("code", data.getString("code", ""));
                            realNameJson.put("desc", data.getString("desc", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsjToUnity("OnQueryProductsInfo", ErrorCode.Failed, realNameJson.toString());
                        break;
                    }
                    case 36: {
                        // Codes 36 to 41 pass msg through unchanged as the callback data, each
                        // with a fixed callback name and ErrorCode.
                        MsjToUnity("OnScanQRCodeLogin", ErrorCode.Success, msg);
                        break;
                    }
                    case 37: {
                        MsjToUnity("OnScanQRCodeLogin", ErrorCode.Failed, msg);
                        break;
                    }
                    case 38: {
                        MsjToUnity("OnCheckPermission", ErrorCode.Success, msg);
                        break;
                    }
                    case 39: {
                        MsjToUnity("OnRequestPermission", ErrorCode.Success, msg);
                        break;
                    }
                    case 40: {
                        MsjToUnity("OnRequestPermission", ErrorCode.Failed, msg);
                        break;
                    }
                    case 41: {
                        MsjToUnity("OnBindingClient", ErrorCode.Success, msg);
                        break;
                    }
                    case 34: {//已经提交过
                        // For the questionnaire query, Success and Failed carry the answer itself,
                        // not whether the query ran.
                        MsjToUnity("OnIsShowQuestionnaire", ErrorCode.Success, "");
                        break;
                    }
                    case 35: {//没有提交
                        MsjToUnity("OnIsShowQuestionnaire", ErrorCode.Failed, "");
                        break;
                    }
                    case 42: {
                        // The ErrorCode depends on msg alone: an empty msg reports Failed, while
                        // any text reports Success with that text as data.
                        MsjToUnity("OnConfigOpeInfo", TextUtils.isEmpty(msg) ? ErrorCode.Failed : ErrorCode.Success, msg);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Always answers false.
     */
    @Override
    public boolean _useSelfSDK() {
        XlcwLog.protectedD(TAG, "_useSelfSDK >>");
        return false;
    }

    /**
     * Answers true for every api value, including the ones whose methods below only log.
     */
    @Override
    public boolean _apiAvailable(int api) {
        XlcwLog.protectedD(TAG, "_apiAvailable >> type:" + api);
        return true;
    }

    @Override
    public void _init() {
        XlcwLog.protectedD(TAG, "_init >>");//指定：不要改，不要删
        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.INIT_GAME_INIT);
        InitAllConfigInfo.getInstance().initAllConfigUrl();
    }

    @Override
    public void _initHost(String jsonData) {
        // jsonData is passed to InitAllConfigInfo unchanged, after the gateway-init event is
        // reported.
        XlcwLog.protectedD(TAG, "_initHost >> jsonData:" + jsonData);
        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.LOAD_GATEWAY_INIT);
        InitAllConfigInfo.getInstance().initHost(jsonData);
    }

    @Override
    public void _initConfigOpeInfo() {
        XlcwLog.protectedD(TAG, "_initConfigOpeInfo >>");
        // Only starts the operations-config load. Its result reaches Unity as code 42
        // (OnConfigOpeInfo).
        InitAllConfigInfo.getInstance().initConfigOpeUrl();
    }

    @Override
    public void _startLoadingUI() {
        XlcwLog.protectedD(TAG, "_startLoadingUI >>");
        // Starts the same XLAnalyticsPlugin singleton whose getInitState the code-0 init branch
        // checks.
        XLAnalyticsPlugin.getInstance().start();
    }

    @Override
    public void _reportDeviceInfo(String jsonData) {
        XlcwLog.protectedD(TAG, "_reportDeviceInfo >> jsonData:" + jsonData);
        // The device JSON goes to XlcwAnalytics unchanged, and the report event follows it.
        XlcwAnalytics.getInstance().reportDeviceInfo(jsonData);
        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.LOGIN_REPORT_DEVICE);
    }

    @Override
    public void _login() {
        // Starts the login flow and reports the call, then runs the device lock check against the
        // stored Activity.
        XlcwLog.protectedD(TAG, "_login >>");
        XLUserPlugin.getInstance().login();
        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.LOGIN_CALL_LOGIN);

        DeviceLockUtil.check(currentActivity);
    }

    @Override
    public void _tokenVerify(String jsonData) {
        // Copies verified account fields into GameRoleInfo, then always forwards the raw JSON to
        // the user plugin.
        XlcwLog.protectedD(TAG, "_tokenVerify >> jsonData:" + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // optBoolean defaults to false, so a missing isSuccess counts as failure and nothing
            // is stored.
            if (jsonObject.optBoolean("isSuccess", false)) {
                XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.LOGIN_VERIFY_SUCCESS);
                boolean isNewAccount = jsonObject.optBoolean("isNewAccount", false);
                // optString returns "" for a missing key, so absent fields overwrite the stored
                // values with empty strings.
                String sdkid = jsonObject.optString("sdkid");
                GameRoleInfo.getInstance().setChannelSdkId(sdkid);
                String token = jsonObject.optString("token");
                GameRoleInfo.getInstance().setChannelSdkToken(token);
                String openId = jsonObject.optString("openid");
                GameRoleInfo.getInstance().setPlatformOpenId(openId);
                // The server's accId is stored as the game user id.
                String thirdparty_id = jsonObject.optString("accId");
                GameRoleInfo.getInstance().setGameUserId(thirdparty_id);
                XlcwLog.protectedD(TAG, "_tokenVerify >> isSuccess:true " + "isNewAccount:" + isNewAccount + " sdkid:" + sdkid + " token:" + token + " openid:" + openId + " accId:" + thirdparty_id);
            } else {
                XlcwLog.protectedW(TAG, "_tokenVerify >> isSuccess:false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when isSuccess is false or the JSON could not be parsed, because the
        // parse exception is caught above.
        XLUserPlugin.getInstance().tokenVerify(jsonData);
        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.LOGIN_VERIFY_NOTIFY);
    }

    @Override
    public void _againOnLogin() {
        // Replays the stored login through the SDK's own result path instead of calling MsjToUnity
        // directly.
        String loginData = GameRoleInfo.getInstance().getLoginData();
        XlcwLog.protectedD(TAG, "_againOnLogin >> loginData:" + loginData);
        // With no stored login, code 33 is raised, which the listener handles as a login failure
        // with the message as {"msg":...}. Otherwise code 32 carries the stored JSON.
        if (TextUtils.isEmpty(loginData)) {
            XLSDK.getInstance().onResult(33, "No login data");
        } else {
            XLSDK.getInstance().onResult(32, loginData);
        }
    }

    @Override
    public void _switchUser() {
        XlcwLog.protectedD(TAG, "_switchUser >>");
        // Switching and logout are plain forwards. Their outcomes come back as listener codes
        // 17/18 and 8/9.
        XLUserPlugin.getInstance().switchAccount();
    }

    @Override
    public void _logout() {
        XlcwLog.protectedD(TAG, "_logout >>");
        XLUserPlugin.getInstance().logout();
    }

    @Override
    public void _enterServer(String jsonData) {

        // RoleJsonData.newBuild is used only for the log line. The plugin receives jsonData
        // unchanged, without the server fields that create-role and start-game add.
        XlcwLog.protectedD(TAG, "_enterServer >> jsonData:" + jsonData);

        XlcwLog.protectedD(TAG, "_enterServer >> RoleJsonData:" + RoleJsonData.newBuild(jsonData));
        XLUserPlugin.getInstance().enterServer(jsonData);
        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.GAME_ENTER_SERVER);
    }

    @Override
    public void _createRole(String jsonData) {

        // The role JSON is enriched with server data before it reaches the plugin.
        XlcwLog.protectedD(TAG, "_createRole >> jsonData:" + jsonData);

        XlcwLog.protectedD(TAG, "_createRole >> RoleJsonData:" + RoleJsonData.newBuild(jsonData));

        try {
            JSONObject object = new JSONObject(jsonData);
            // serverId and serverName come from GameRoleInfo and replace any same-named keys the
            // game sent. If jsonData is not valid JSON, the plugin call is skipped, but the
            // create-role event below is still reported.
            object.put("serverId", GameRoleInfo.getInstance().getServerId());
            object.put("serverName", GameRoleInfo.getInstance().getServerName());
            XLUserPlugin.getInstance().createRole(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.GAME_CREATE_ROLE);
    }

    @Override
    public void _startGame(String jsonData) {

        // Same enrichment as _createRole, forwarded as enterGame. The GameRoleInfo dump is then
        // logged, and the device lock is checked after the event.
        XlcwLog.protectedD(TAG, "_startGame >> jsonData:" + jsonData);

        XlcwLog.protectedD(TAG, "_startGame >> RoleJsonData:" + RoleJsonData.newBuild(jsonData));

        // An unparsable jsonData skips enterGame but still reports the enter-role event and runs
        // the lock check.
        try {
            JSONObject object = new JSONObject(jsonData);
            object.put("serverId", GameRoleInfo.getInstance().getServerId());
            object.put("serverName", GameRoleInfo.getInstance().getServerName());
            XLUserPlugin.getInstance().enterGame(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XlcwLog.protectedD(TAG, "_startGame >> " + GameRoleInfo.getInstance().toString());//指定：不要改，不要删
        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.GAME_ENTER_ROLE);

        DeviceLockUtil.check(currentActivity);
    }

    @Override
    public void _roleUpgrade(String jsonData) {

        // The role JSON goes to roleGradeUp unchanged, followed by a device lock check.
        XlcwLog.protectedD(TAG, "_roleUpgrade >> jsonData:" + jsonData);

        XlcwLog.protectedD(TAG, "_roleUpgrade >> RoleJsonData:" + RoleJsonData.newBuild(jsonData));
        XLUserPlugin.getInstance().roleGradeUp(jsonData);

        DeviceLockUtil.check(currentActivity);
    }

    @Override
    public void _setBuglyUserId(String buglyUsersId) {
        // Calls the crash helper by reflection, so this class has no compile-time reference to it.
        // invoke(null, ...) only works because setBuglyUserId is looked up as a static method.
        XlcwLog.protectedD(TAG, "_setBuglyUserId >> buglyUsersId:" + buglyUsersId);
        try {
            Class<?> clazz = Class.forName("com.mitanix.bugly.BuglyCrashHelper");
            Method method = clazz.getDeclaredMethod("setBuglyUserId", String.class);
            method.invoke(null, buglyUsersId);
        } catch (Exception | NoClassDefFoundError e) {
            XlcwLog.protectedE(TAG, "_setBuglyUserId >> " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void _queryProducts(String jsonData) {
        // Product ids are the top-level keys of jsonData, and their values are ignored. For
        // example, {"p1":1,"":2,"p2":3} yields p1 and p2, in the order the iterator gives.
        XlcwLog.protectedD(TAG, "_queryProducts >> jsonData:" + jsonData);
        ArrayList<String> productIdList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String productId = keys.next();
                // Empty keys are skipped so that the plugin never receives a blank id.
                if (TextUtils.isEmpty(productId)) {
                    continue;
                }
                productIdList.add(productId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XlcwLog.protectedD(TAG, "_queryProducts >> productIdList:" + productIdList);
        XLPayPlugin.getInstance().queryProducts(productIdList);
    }

    /**
     * 下订单
     */
    @Override
    public void _pay(String jsonData) {

        // Builds and signs an order request from the game's pay JSON, posts it to get a server
        // order id and sign, and only then starts the channel payment.
        XlcwLog.protectedD(TAG, "_pay >> jsonData:" + jsonData);

        //封装支付参数
        PayParams payParams = new PayParams();

        Gson gson = new Gson();
        // Gson maps the game's JSON keys onto PayJsonData fields. Every payInfo getter below reads
        // from this one object.
        PayJsonData payInfo = gson.fromJson(jsonData, PayJsonData.class);
        XlcwLog.protectedD(TAG, "_pay >> PayJsonData:" + payInfo.toString());

        HashMap<String, String> parMap = new HashMap<>();
        // Config, SDK and device values fill the request alongside the game's pay data, and
        // GameRoleInfo supplies the account, zone and server fields set during login and role
        // steps.
        parMap.put("pay_notify_env", InitAllConfigInfo.getInstance().getPayNotifyEnv());//环境说明
        parMap.put("app_id", XLSDK.getInstance().getGameId());//游戏id
        parMap.put("channel_id", XLSDK.getInstance().getCurrChannel());//渠道号
        parMap.put("sub_chan_merchant", XLSDK.getInstance().getCCHID());//子渠道号
        parMap.put("os", XlcwAnalytics.getInstance().getOS());//手机操作系统标识
        parMap.put("uuid", GameRoleInfo.getInstance().getDeviceUUID());//设备标识
        parMap.put("account_id", GameRoleInfo.getInstance().getChannelSdkId());//渠道账号
        int price = payInfo.getPrice();
        int currencyConversionMultiple = XLPayPlugin.getInstance().getCurrencyConversionMultiple();
        XlcwLog.protectedD(TAG, "_pay >> getCurrencyConversionMultiple:" + currencyConversionMultiple);
        // The price is scaled by the pay plugin's multiple to get the amount in fen. For example,
        // a price of 6 with a multiple of 100 gives 600. The same price and multiple are checked
        // after payment by checkPayParams.
        int amountFen = price * currencyConversionMultiple;
        parMap.put("amount", amountFen + "");//金额，单位：分
        parMap.put("device", XlcwAnalytics.getInstance().getDeviceModel());//设备型号
        parMap.put("game_version", payInfo.getVersion());//游戏版本
        parMap.put("item_id", payInfo.getGoodId());//道具ID
        parMap.put("item_name", payInfo.getProductName());//道具名称
        parMap.put("order_type", "1");//下单方式
        parMap.put("role_id", payInfo.getRoleId());//游戏角色id
        parMap.put("role_name", payInfo.getRoleName());//游戏角色名
        parMap.put("zone_id", GameRoleInfo.getInstance().getZoneId());//游戏区id
        parMap.put("server_id", GameRoleInfo.getInstance().getServerId());//服务器id
        parMap.put("server_name", GameRoleInfo.getInstance().getServerName());//服务器名称
        parMap.put("extra_data", payInfo.getExtBase());//游戏透传信息
        parMap.put("xlcw_sdk_type", XLSDK.getInstance().getSDKType());//SDK类型
        // Whole seconds since the epoch, by integer division of the millisecond clock.
        parMap.put("time", (System.currentTimeMillis() / 1000) + "");//时间戳，单位：秒
        parMap.put("android_id", XlcwAnalytics.getInstance().getAndroidId());//android id
        parMap.put("oaid", XlcwAnalytics.getInstance().getOaid());//安卓设备oaid
        parMap.put("os_version", Build.VERSION.RELEASE);//安卓系统版本
        // The literal text "null" is non-empty, so this key survives the empty-value filter below.
        parMap.put("depot_version", "null");
        parMap.put("language", LanguageUtils.getLocaleDefaultToLowerCase());
        parMap.put("language_code", LanguageUtils.getFirstSystemLanguageCode());
        parMap.put("app_version_code", AppPackageInfo.getVersionCode() + "");
        parMap.put("app_version_name", AppPackageInfo.getVersionName());
        parMap.put("app_package_name", AppPackageInfo.getPackageName());
        parMap.put("is_generate_sign", XLSDK.getInstance().isSDKSign());//是否生成签名
        // For channel b2011 this is a small JSON object. Other channels give "{}", and bad input
        // gives "", which the filter below then removes.
        parMap.put("generate_params", preSign(XLSDK.getInstance().getCurrChannel(), jsonData));//原始参数
        //SDK支付签名
        String appSecret = XLSDK.getInstance().getAppSecret();
        // The keys are copied to an array first because entries are removed while looping.
        // Removing through the live keySet during its own iteration would throw
        // ConcurrentModificationException.
        String[] strings = parMap.keySet().toArray(new String[0]);

        //移除空值
        for (String key : strings) {
            // Keys whose value is null or "" are dropped, so they are neither sent nor included in
            // the sign.
            if (TextUtils.isEmpty(parMap.get(key))) {
                XlcwLog.protectedW(TAG, "_pay -> 移除下单空值 >> key:" + key + " remove:" + parMap.remove(key));
            }
        }

        // The sign is computed over the filtered map before "sign" itself is added, so the sign
        // never covers its own value.
        String sign = Md5Encrypt.createSign(parMap, appSecret);
        parMap.put("sign", sign);

        JSONObject object = new JSONObject(parMap);

        // For this channel the whole signed map above is discarded and replaced by the reduced map
        // from buildV1001Par, which is signed separately.
        if (XLSDK.getInstance().getCurrChannel().equals("V1001")) {//越南渠道
            XlcwLog.protectedI(TAG, "_pay -> 越南渠道，使用特殊的支付参数...");
            object = new JSONObject(buildV1001Par(jsonData, payInfo));
        }

        String generateOrderJson = object.toString();
        XlcwLog.protectedI(TAG, "_pay -> 创建本地订单请求：" + generateOrderJson);
        //请求后台，生成订单号
        String orderResult = HttpUtil.HttpPostByJson(InitAllConfigInfo.getInstance().getGenerateOrderUrl(), generateOrderJson);
        XlcwLog.protectedI(TAG, "_pay -> 创建本地订单响应：" + orderResult);
        OrderBean orderBean = new Gson().fromJson(orderResult, OrderBean.class);

        // Status 0 means the server created the order. Any other status shows the server's message
        // in a toast and starts no payment.
        if (orderBean.getStatus() == 0) {

            XlcwLog.protectedI(TAG, "_pay -> 服务器返回的订单号：" + orderBean.getData().getOrder_id());
            XlcwLog.protectedI(TAG, "_pay -> 服务器返回的签名：" + orderBean.getData().getSign());

            // The server's order id and sign, not anything generated locally, are what the pay
            // plugin receives.
            payParams.setOrderID(orderBean.getData().getOrder_id());//此处传递服务端返回的订单号
            payParams.setSign(orderBean.getData().getSign());//签名

            //SDK设置
            payParams.setGoodId(payInfo.getGoodId());//此处传递商品id

            payParams.setPackageName(AppPackageInfo.getPackageName());
            payParams.setAccountUid(GameRoleInfo.getInstance().getChannelSdkId());//平台账号id
            payParams.setRoleName(payInfo.getRoleName());
            // The PayParams price is the game price before the conversion multiple, while the
            // order request above carried the converted amountFen.
            payParams.setPrice(price);
            // productNumber arrives as a string and is parsed to an int for the buy count.
            payParams.setBuyNum(Integer.parseInt(payInfo.getProductNumber()));
            payParams.setZoneId(GameRoleInfo.getInstance().getZoneId());//游戏区ID

            payParams.setServerId(GameRoleInfo.getInstance().getServerId());//服务器ID
            payParams.setServerName(GameRoleInfo.getInstance().getServerName());//服务器名

            payParams.setRoleLevel(payInfo.getRoleLevel());//角色等级
            payParams.setRoleId(payInfo.getRoleId());
            payParams.setProductId(payInfo.getProductId());
            payParams.setProductName(payInfo.getProductName());//商品名称
            payParams.setProductDesc(payInfo.getProductDesc());
            payParams.setVip(payInfo.getVipLevel());//VIP等级
            // The extension field carries the game id.
            payParams.setExtension(XLSDK.getInstance().getGameId());

            payParams.setPayNotifyUrl("");//支付通知地址

            // The payment outcome reaches Unity through listener codes 10 and 11 as OnPay.
            XLPayPlugin.getInstance().pay(payParams);

            // Runs after the payment has already started, so it can only log suspicious values and
            // never blocks the payment.
            checkPayParams(price, amountFen, payInfo.getGoodId());

            DeviceLockUtil.check(currentActivity);
        } else {
            // The failure toast needs currentActivity from setConfig as its context.
            Toast.makeText(currentActivity, orderBean.getMessage(), Toast.LENGTH_SHORT).show();
            XlcwLog.protectedI(TAG, "_pay -> 创建订单失败：" + orderResult);
        }
    }

    /**
     * Logs a debug tip when the price is not positive, the converted amount is not positive, or
     * the goods id is null or empty. For example, a price of 0 or a multiple of 0 triggers it.
     */
    private void checkPayParams(int price, int amountFen, String goodId) {
        if (price <= 0 || amountFen <= 0 || TextUtils.isEmpty(goodId)) {
            XlcwLog.markDebugTips(TAG, "_pay [!!!] checkPayParams -> price:" +
                    price + " amount:" + amountFen + " goodId:" + goodId);
        }
    }

    /**
     * Builds the reduced, signed order map for the V1001 channel: it has fewer keys than the main
     * path, no zone, server name, device or uuid fields, and no empty-value filter.
     */
    private HashMap<String, String> buildV1001Par(String jsonData, PayJsonData payInfo) {
        HashMap<String, String> parMap = new HashMap<>();
        parMap.put("pay_notify_env", InitAllConfigInfo.getInstance().getPayNotifyEnv());//环境说明
        parMap.put("app_id", XLSDK.getInstance().getGameId());//游戏id
        parMap.put("channel_id", XLSDK.getInstance().getCurrChannel());//渠道号
        parMap.put("account_id", GameRoleInfo.getInstance().getChannelSdkId());//渠道账号
        // Here the amount always uses a fixed factor of 100 instead of the pay plugin's multiple.
        // For example, a price of 6 gives "600".
        parMap.put("amount", String.valueOf(payInfo.getPrice() * 100));//金额，单位：分
        parMap.put("item_id", payInfo.getGoodId());//道具ID
        parMap.put("item_name", payInfo.getProductName());//道具名称
        parMap.put("order_type", "1");//下单方式
        parMap.put("role_id", payInfo.getRoleId());//游戏角色id
        parMap.put("role_name", payInfo.getRoleName());//游戏角色名
        parMap.put("server_id", GameRoleInfo.getInstance().getServerId());//服务器id
        parMap.put("xlcw_sdk_type", XLSDK.getInstance().getSDKType());//SDK类型
        parMap.put("time", "" + (System.currentTimeMillis() / 1000));//时间戳，单位：秒
        parMap.put("android_id", XlcwAnalytics.getInstance().getAndroidId());//android id
        parMap.put("os_version", Build.VERSION.RELEASE);//安卓系统版本
        parMap.put("depot_version", "null");
        parMap.put("language", LanguageUtils.getLocaleDefaultToLowerCase());
        parMap.put("language_code", LanguageUtils.getFirstSystemLanguageCode());
        parMap.put("app_version_code", AppPackageInfo.getVersionCode() + "");
        parMap.put("app_version_name", AppPackageInfo.getVersionName());
        parMap.put("app_package_name", AppPackageInfo.getPackageName());
        parMap.put("is_generate_sign", XLSDK.getInstance().isSDKSign());//是否生成签名
        // Unlike the main path, an empty preSign result or empty field stays in this map and in
        // its sign.
        parMap.put("generate_params", preSign(XLSDK.getInstance().getCurrChannel(), jsonData));//原始参数
        //SDK支付签名
        String appSecret = XLSDK.getInstance().getAppSecret();
        // The sign covers every entry above, including empty ones, and is added afterwards so it
        // is not part of its own input.
        String sign = Md5Encrypt.createSign(parMap, appSecret);
        parMap.put("sign", sign);
        return parMap;
    }

    //预先签名 测试
    private String preSign(String currChannel, String originalParameter) {
        // Derives the channel-specific generate_params JSON from the game's original pay JSON. If
        // originalParameter is not valid JSON, "" is returned.
        try {
            JSONObject jObject = new JSONObject(originalParameter);
            JSONObject jsonObject = new JSONObject();
            switch (currChannel) {
                // Only b2011 fills fields. For example, {"productNumber":"60","price":"6"} becomes
                // game_money "60", money "6", an empty notify_url and out_trade_no "test".
                case "b2011":
                    try {
                        // optString turns a missing key into "", so an absent price still yields
                        // "money":"".
                        jsonObject.put("game_money", jObject.optString("productNumber"));
                        jsonObject.put("money", jObject.optString("price"));
                        jsonObject.put("notify_url", "");
                        jsonObject.put("out_trade_no", "test");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // b2012 and b2013 only log, so they and every other channel return "{}", which is
                // non-empty and therefore kept in the order map.
                case "b2012":
                    XlcwLog.protectedD(TAG, "preSign -> 这是字符串b2012");
                    break;
                case "b2013":
                    XlcwLog.protectedD(TAG, "preSign -> 这是字符串b2013");
                    break;
            }

            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void _callOrderInfo(String orderInfoJson) {
        XlcwLog.protectedD(TAG, "_callOrderInfo >> orderInfoJson:" + orderInfoJson);
        // The order JSON is forwarded unchanged to the pay plugin.
        XLPayPlugin.getInstance().callOrderInfo(orderInfoJson);
    }

    @Override
    public void _gameEvent(String jsonData) {
        // Routes the event by its own isSelfSDK flag: true sends it to XlcwAnalytics, while false
        // or absent sends it to the analytics plugin.
        XlcwLog.protectedD(TAG, "_gameEvent >> jsonData:" + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            boolean isSelfSDK = jsonObject.optBoolean("isSelfSDK", false);
            if (isSelfSDK) {
                XlcwAnalytics.getInstance().gameEvent(jsonData);
            } else {
                XLAnalyticsPlugin.getInstance().gameEvent(jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void _customReportEvent(String jsonData) {
        XlcwLog.protectedD(TAG, "_customReportEvent >> jsonData:" + jsonData);
        // Custom events always go to the analytics plugin, with no routing flag.
        XLAnalyticsPlugin.getInstance().customReportEvent(jsonData);
    }

    @Override
    public void _flushData() {
        // Only logs. Nothing is flushed here.
        XlcwLog.protectedD(TAG, "_flushData >>");
    }

    @Override
    public void _onClickUIToSDK(String jsonData) {
        // type and params default to "" when absent. Invalid JSON skips the forward entirely.
        XlcwLog.protectedD(TAG, "_onClickUIToSDK >> jsonData:" + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String type = jsonObject.optString("type", "");
            String params = jsonObject.optString("params", "");
            XLUserPlugin.getInstance().onClickUIToSDK(type, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void _exitDialog() {
        XlcwLog.protectedD(TAG, "_exitDialog >>");
        // Exit dialog handling belongs to the user plugin.
        XLUserPlugin.getInstance().exitDialog();
    }

    @Override
    public void _writeClipBoard(String content) {
        XlcwLog.protectedD(TAG, "_writeClipBoard >> text:" + content);
        // Writes the text as the primary clip with a null label, using currentActivity as context.
        ClipBoardUtils.setPrimaryClip(currentActivity, null, content);
    }

    @Override
    public void _killGame() {
        XlcwLog.protectedD(TAG, "_killGame >>");
        // The plugin's killGame gets the first chance. exit is called only when it returns false.
        if (!XLUserPlugin.getInstance().killGame()) {
            XlcwLog.protectedD(TAG, "_killGame >> exit called");
            XLUserPlugin.getInstance().exit();
        }
    }

    @Override
    public String _getGateWayUrl() {
        // The URL getters below return values from the config loaded by _init. Before that load
        // finishes they return whatever InitAllConfigInfo holds at the time.
        String GateWayUrl = InitAllConfigInfo.getInstance().getGateWayUrl();
        XlcwLog.protectedD(TAG, "_getGateWayUrl >> 网关地址 GateWayUrl:" + GateWayUrl);
        return GateWayUrl;
    }

    @Override
    public String _getGateWay2Url() {
        String GateWay2Url = InitAllConfigInfo.getInstance().getGateWay2Url();
        XlcwLog.protectedD(TAG, "_getGateWayUrl >> 网关2地址 GateWay2Url:" + GateWay2Url);
        return GateWay2Url;
    }

    @Override
    public String _getVerUpdateUrl() {
        // Each call also reports a resource-update event, so calling this repeatedly reports it
        // repeatedly.
        String verUpdateUrl = InitAllConfigInfo.getInstance().getResUpdateUrl();
        XlcwLog.protectedD(TAG, "_getVerUpdateUrl >> 热更地址 ResUpdateUrl:" + verUpdateUrl);
        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.LOAD_GET_RES_UPDATE);
        return verUpdateUrl;
    }

    @Override
    public String _getPlayingDownLoadUrl() {
        // Also reports an event on every call.
        String playingDownLoadUrl = InitAllConfigInfo.getInstance().getWhilePlayingUrl();
        XlcwLog.protectedD(TAG, "_getPlayingDownLoadUrl >> 边玩边下地址 WhilePlayingUrl:" + playingDownLoadUrl);
        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.LOAD_GET_PLAY_DOWN);
        return playingDownLoadUrl;
    }

    @Override
    public String _getLoginNotice() {
        // Also reports an event on every call.
        String loginNotice = InitAllConfigInfo.getInstance().getLoginNoticeUrl();
        XlcwLog.protectedD(TAG, "_getLoginNotice >> 登录公告 LoginNoticeUrl:" + loginNotice);
        XlcwEvent.report(currentActivity, XlcwEvent.SdkPoint.LOAD_GET_LOGIN_NOTICE);
        return loginNotice;
    }

    @Override
    public String _getCustomerServiceUrl() {
        String customerServiceUrl = InitAllConfigInfo.getInstance().getCustomerServiceUrl();
        XlcwLog.protectedD(TAG, "_getCustomerServiceUrl -> 客服地址 CustomerServiceUrl:" + customerServiceUrl);
        return customerServiceUrl;
    }

    @Override
    public String _getPayNotifyEnv() {
        // Returns the same value _pay puts in pay_notify_env.
        String PayNotifyEnv = InitAllConfigInfo.getInstance().getPayNotifyEnv();
        XlcwLog.protectedD(TAG, "_getPayNotifyEnv >> 支付通知地址 PayNotifyEnv:" + PayNotifyEnv);
        return PayNotifyEnv;
    }

    @Override
    public String _getWelfareInfoUrl() {
        String WelfareInfoUrl = InitAllConfigInfo.getInstance().getWelfareInfoUrl();
        XlcwLog.protectedD(TAG, "_getWelfareInfoUrl >> 福利信息地址 welfare_info_url:" + WelfareInfoUrl);
        return WelfareInfoUrl;
    }

    @Override
    public String _getWelfareRequestUrl() {
        // The welfare request URL is read from the simulation-pay config value.
        String WelfareRequestUrl = InitAllConfigInfo.getInstance().getSimulationPayUrl();
        XlcwLog.protectedD(TAG, "_getWelfareRequestUrl >> 福利支付地址 simulationPayUrl:" + WelfareRequestUrl);
        return WelfareRequestUrl;
    }

    @Override
    public String _getFirstOpenServerTime() {
        String firstOpenServerTime = InitAllConfigInfo.getInstance().getFirstOpenServerTime();
        XlcwLog.protectedD(TAG, "_getFirstOpenServerTime >> 首发开服时间 firstOpenServerTime:" + firstOpenServerTime);
        return firstOpenServerTime;
    }

    @Override
    public String _getBaseJson() {
        // Starts from an empty object and lets the user plugin and then analytics add their
        // fields. If either throws, the object from the last successful step is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = XLUserPlugin.getInstance().getChannelData(jsonObject);
            jsonObject = XlcwAnalytics.getInstance().getBaseJsonObject(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String baseJson = jsonObject.toString();
        XlcwLog.privateD(TAG, "_getBaseJson >> getBaseJson:" + baseJson);
        return baseJson;
    }

    @Override
    public String _getOs() {
        String os = XlcwAnalytics.getInstance().getOS();
        XlcwLog.privateD(TAG, "_getOs >> os:" + os);
        return os;
    }

    @Override
    public String _getImei() {
        // Device identifiers are read from XlcwAnalytics and logged through the private log level.
        String imei = XlcwAnalytics.getInstance().getImei();
        XlcwLog.privateD(TAG, "_getImei >> imei:" + imei);
        return imei;
    }

    @Override
    public String _getDeviceId() {
        // Returns the same UUID that the init branch copies into GameRoleInfo.
        String uuid = XlcwAnalytics.getInstance().getUUID();
        XlcwLog.privateD(TAG, "_getDeviceId >> uuid:" + uuid);
        return uuid;
    }

    @Override
    public int _getAppVersionCode() {
        // -1 is returned when the conversion throws. Long.intValue keeps only the low 32 bits of
        // the version code.
        int versionCode = -1;
        try {
            versionCode = Long.valueOf(AppPackageInfo.getVersionCode()).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        XlcwLog.privateD(TAG, "_getAppVersionCode >> versionCode:" + versionCode);
        return versionCode;
    }

    @Override
    public String _getAppVersionName() {
        String versionName = AppPackageInfo.getVersionName();
        XlcwLog.privateD(TAG, "_getAppVersionName >> versionName:" + versionName);
        return versionName;
    }

    @Override
    public String _getGameId() {
        String gameID = XLSDK.getInstance().getGameId();
        XlcwLog.privateD(TAG, "_getGameId >> gameID:" + gameID);
        return gameID;
    }

    @Override
    public String _getChannelId() {
        String currChannel = XLSDK.getInstance().getCurrChannel();
        XlcwLog.privateD(TAG, "_getChannelId >> currChannel:" + currChannel);
        return currChannel;
    }

    @Override
    public String _getCCHId() {
        String cchid = XLSDK.getInstance().getCCHID();
        XlcwLog.privateD(TAG, "_getCCHId >> cchid:" + cchid);
        return cchid;
    }

    @Override
    public int _getSdkType() {
        // sdktype is read by name through PlatFormUtils and parsed. A missing or non-numeric value
        // leaves 0.
        int sdkTypeInt = 0;
        try {
            String sdkType = PlatFormUtils.getValueByName(currentActivity, "sdktype");
            sdkTypeInt = Integer.parseInt(sdkType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XlcwLog.privateD(TAG, "_getSdkType >> sdkTypeInt:" + sdkTypeInt);
        return sdkTypeInt;
    }

    @Override
    public String _getAppSecret() {
        String appSecret = XLSDK.getInstance().getAppSecret();
        // The secret is masked in the log as "***", or as "" when it is empty, but the real value
        // is returned.
        XlcwLog.privateD(TAG, "_getAppSecret >> appSecret:" + (TextUtils.isEmpty(appSecret) ? "" : "***"));
        return appSecret;
    }

    @Override
    public String _getAppId() {
        String appID = XLSDK.getInstance().getAppId();
        XlcwLog.privateD(TAG, "_getAppId >> appID:" + appID);
        return appID;
    }

    @Override
    public String _getAppKey() {
        String appKey = XLSDK.getInstance().getAppKey();
        XlcwLog.privateD(TAG, "_getAppKey >> appKey:" + appKey);
        return appKey;
    }

    @Override
    public String _getRadioRoomId() {
        // Always returns an empty string, and so does the IM room variant below.
        String radioRoomId = "";
        XlcwLog.protectedD(TAG, "_getRadioRoomId >> radioRoomId:" + radioRoomId);
        return radioRoomId;
    }

    @Override
    public String _getRadioImRoomId() {
        String radioImRoomId = "";
        XlcwLog.protectedD(TAG, "_getRadioImRoomId >> radioImRoomId:" + radioImRoomId);
        return radioImRoomId;
    }

    @Override
    public void _setSendDataTime(int time) {
        // Only logs. The time value is not used.
        XlcwLog.protectedD(TAG, "_setSendDataTime >> time:" + time);
    }

    @Override
    public void _realNameAuth() {
        XlcwLog.protectedD(TAG, "_realNameAuth >>");
        // The real-name, permission and binding methods forward to the plugin or PermissionUtil.
        // Their outcomes come back as listener callbacks, not as return values.
        XLUserPlugin.getInstance().realNameAuth();
    }

    @Override
    public void _realNameChange() {
        XlcwLog.protectedD(TAG, "_realNameChange >>");
        XLUserPlugin.getInstance().realNameChange();
    }

    @Override
    public void _checkRealName() {
        XlcwLog.protectedD(TAG, "_checkRealName >>");
        XLUserPlugin.getInstance().checkRealName();
    }

    @Override
    public void _setRealNameMode(int mode) {
        XlcwLog.protectedD(TAG, "_setRealNameMode >> mode:" + mode);
        // mode is passed through unchecked.
        XLUserPlugin.getInstance().setRealNameMode(mode);
    }

    @Override
    public void _activePermissions(String activeInfo) {
        XlcwLog.protectedD(TAG, "_activePermissions >> jsonData:" + activeInfo);
        XLUserPlugin.getInstance()._activePermissions(activeInfo);
    }

    @Override
    public void _checkPermission(String permissions) {
        XlcwLog.protectedD(TAG, "_checkPermission >> jsonData:" + permissions);
        // The permission helpers need currentActivity from setConfig.
        PermissionUtil.checkPermission(currentActivity, permissions);
    }

    @Override
    public void _requestPermission(String permissions) {
        XlcwLog.protectedD(TAG, "_requestPermission >> jsonData:" + permissions);
        PermissionUtil.requestPermission(currentActivity, permissions);
    }

    @Override
    public void _jumpToAppSettingsPage() {
        XlcwLog.protectedD(TAG, "_jumpToAppSettingsPage >>");
        PermissionUtil.jumpToAppSettingsPage(currentActivity);
    }

    @Override
    public void _bindingClient(int type, String jsonString) {
        XlcwLog.protectedD(TAG, "_bindingClient >> type:" + type + " jsonString:" + jsonString);
        // type and jsonString are forwarded unchanged.
        XLUserPlugin.getInstance().bindingClient(type, jsonString);
    }

    @Override
    public void _serviceCenter(String customServiceInfo) {
        XlcwLog.protectedD(TAG, "_serviceCenter >> jsonData:" + customServiceInfo);
        // The customer-service info is forwarded through the user plugin's customMethodOne.
        XLUserPlugin.getInstance().customMethodOne(customServiceInfo);
    }

    @Override
    public void _accountTransfer(String transferInfo) {
        // This method and the next five only log their input and do nothing else.
        XlcwLog.protectedD(TAG, "_accountTransfer >> jsonData:" + transferInfo);
    }

    @Override
    public void _homenetAccount() {
        XlcwLog.protectedD(TAG, "_homenetAccount >>");
    }

    @Override
    public void _share(String shareInfo) {
        XlcwLog.protectedD(TAG, "_share >> jsonData:" + shareInfo);
    }

    @Override
    public void _showFunShowVip() {
        XlcwLog.protectedD(TAG, "_showFunShowVip >>");
    }

    @Override
    public void _faceBookLogin() {
        XlcwLog.protectedD(TAG, "_faceBookLogin >>");
    }

    @Override
    public void _gameCoin(String customGameCoinInfo) {
        XlcwLog.protectedD(TAG, "_gameCoin >> jsonData:" + customGameCoinInfo);
    }

    @Override
    public void _faceBookFanpage() {
        XlcwLog.protectedD(TAG, "_faceBookFanpage >>");
        XLUserPlugin.getInstance().faceBookFanpage();
    }

    @Override
    public void _correlationPhone() {
        XlcwLog.protectedD(TAG, "_correlationPhone >>");
        // Passes the role id and level stored in GameRoleInfo, not values from Unity.
        XLUserPlugin.getInstance().correlationPhone(GameRoleInfo.getInstance().getRoleId(), GameRoleInfo.getInstance().getRoleLevel());
    }

    @Override
    public void _showDashBoard() {
        XlcwLog.protectedD(TAG, "_showDashBoard >>");
        XLUserPlugin.getInstance().showDashBoard();
    }

    @Override
    public void _openSocket() {
        XlcwLog.protectedD(TAG, "_openSocket >>");
        // Opening and closing the socket are plain forwards to the user plugin.
        XLUserPlugin.getInstance().openSocket();
    }

    @Override
    public void _closeSocket() {
        XlcwLog.protectedD(TAG, "_closeSocket >>");
        XLUserPlugin.getInstance().closeSocket();
    }

    @Override
    public void _payofthird() {
        XlcwLog.protectedD(TAG, "_payofthird >>");
        XLUserPlugin.getInstance().payOfThird();
    }

    @Override
    public void _customEvent(String eventId) {
        XlcwLog.protectedD(TAG, "_customEvent >> 泰国打点统计，eventId=" + eventId);
        // Sends only eventName from the JSON. If the JSON is invalid or the key is absent, e stays
        // "" and customEvent is still called with an empty name.
        String e = "";
        try {
            JSONObject jsonObject = new JSONObject(eventId);
            e = (String) jsonObject.get("eventName");
        } catch (JSONException error) {
            error.printStackTrace();
        }
        XLUserPlugin.getInstance().customEvent(e, "");
    }

    @Override
    public void _fbFans() {
        XlcwLog.protectedD(TAG, "_fbFans >>");
        // This and the remaining plugin calls are plain forwards with no arguments and no result.
        XLUserPlugin.getInstance().fbFans();
    }

    @Override
    public void _guideToAppStoreReview() {
        XlcwLog.protectedD(TAG, "_guideToAppStoreReview >>");
        XLUserPlugin.getInstance().appReview();
    }

    @Override
    public void _isShowQuestionnaire() {
        XlcwLog.protectedD(TAG, "_isShowQuestionnaire >>");
        XLUserPlugin.getInstance().isShowQuestionnaire();
    }

    @Override
    public void _questionnaire() {
        XlcwLog.protectedD(TAG, "_questionnaire >>");
        XLUserPlugin.getInstance().questionnaire();
    }

    @Override
    public void _netCheck() {
        XlcwLog.protectedD(TAG, "_netCheck >>");
        XLUserPlugin.getInstance().netCheck();
    }

    @Override
    public void _userCenter() {
        XlcwLog.protectedD(TAG, "_userCenter >>");
        XLUserPlugin.getInstance().showAccountCenter();
    }

    @Override
    public void _callCustomerServiceTools() {
        XlcwLog.protectedD(TAG, "_callCustomerServiceTools >>");
        XLUserPlugin.getInstance().callCustomerServiceTools();
    }

    //** 辅助方法 **//
    private void MsjToUnity(String functionName, int state, String callBackMessage) {
        // Every listener branch sends its result through here. The callback name and ErrorCode go
        // to the sender's ToJson, and the resulting string goes to CallUnity.
        XlcwLog.privateV(TAG, "MsjToUnity >> functionName:" + functionName + " errorCode:" + state + " data:" + callBackMessage);
        try {
            String result;
            // Falls back to the sender from GameBridge when setConfig never supplied one.
            if (msgHandle == null) {
                msgHandle = GameBridge.getSendMsgUnity();
            }
            // Null or empty data uses the two-argument ToJson, so no empty data field is sent.
            if (TextUtils.isEmpty(callBackMessage)) {
                result = msgHandle.ToJson(functionName, state);
                msgHandle.CallUnity(result);
            } else {
                result = msgHandle.ToJson(functionName, state, callBackMessage);
                msgHandle.CallUnity(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检查版本决定下载配置表的URL
    public String shouldDownLoad(String url) {
        // url may hold a primary and a backup address separated by ";". The file is downloaded
        // only when the stored push version check fails, and an empty url returns "".
        String version = Constants.PUSHVERSIONVALUE;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String downLoadUrl = "";

        // For example, "a;b" splits into "a" as the primary and "b" as the backup. A url without
        // ";" gives a one-element array.
        String[] downLoadUrls = url.split(";");

        downLoadUrl = downLoadUrls[0];

        String result = "";
        // The primary URL and the "pushVersion" key are checked against PUSHVERSIONVALUE. If the
        // check passes, nothing is downloaded and "" is returned.
        if (!SDKTools.checkPushVersion(currentActivity, downLoadUrl, "pushVersion", version)) {

            // The JSON is saved as pushInfo.json under SDKTools.savaFilePath, and the returned
            // value is tested for emptiness to detect failure.
            result = HttpUtils.downLoadJsonToDisk(downLoadUrl, SDKTools.savaFilePath(currentActivity), "pushInfo.json");

            // The second URL, when there is one, is the backup.
            if (TextUtils.isEmpty(result) && downLoadUrls.length > 1) {
                downLoadUrl = downLoadUrls[1];
                result = HttpUtils.downLoadJsonToDisk(downLoadUrl, SDKTools.savaFilePath(currentActivity), "pushInfo.json");
            }
            // The version is kept once a download succeeded, so the next call skips it.
            if (!TextUtils.isEmpty(result)) {
                SDKTools.setSpParam(currentActivity, "pushVersion", Constants.PUSHVERSIONVALUE);
            }
        }
        // Returns the download result. It is "" when the download was skipped or when both
        // attempts came back empty.
        return result;
    }
}
