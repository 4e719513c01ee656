/*
 * Base for user plugins. Login, logout, entering the game, role creation, role level-up and
 * account switching are abstract, so every channel must supply them. Every other operation has a
 * default that only writes a private warning naming the method as "[Unrealized]". A subclass
 * therefore overrides just the calls its channel supports, and unsupported calls stay harmless
 * apart from the log. Results reach the caller only through return values: showAccountCenter and
 * killGame return false, and getChannelData returns its input.
 */
package com.mitanix.sdk;

import android.app.Activity;

import com.mitanix.tools.log.XlcwLog;
import com.mitanix.util.PermissionUtil;

import org.json.JSONObject;

public abstract class IUser {

    public final static int PLUGIN_TYPE = 1;
    public Activity activity;
    private static final String TAG = "IUser";

    /**
     * The activity is stored here for subclasses and for the default permission request. Nothing
     * here checks it for null.
     */
    public IUser(Activity a) {
        activity = a;
    }

    /**
     * 登录
     */
    public abstract void login();

    /**
     * 登出
     */
    public abstract void logout();

    /**
     * 进入游戏
     */
    public abstract void enterGame(String gameUid);

    /**
     * 申请权限
     */
    public void activePermissions(String activePermission){
        XlcwLog.privateW(TAG,"activePermissions [Unrealized] >> data:"+activePermission);
        // Unlike the other defaults, this one acts after logging. It passes the stored activity
        // and the request string on to PermissionUtil, so permission requests work even without an
        // override.
        PermissionUtil.activePermission(activity,activePermission);
    }


    /**
     * 角色等级提升
     *
     */
    public abstract void roleGradeUp(String roleData);

    /**
     * 切换账号
     */
    public abstract void switchAccount();

    /**
     * 创建角色
     */
    public abstract void createRole(String roleData);

    /**
     * 用户登录自定义
     *
     */
    public void loginCustom(String customData) {
        XlcwLog.privateW(TAG,"loginCustom [Unrealized] >> customData:"+customData);
    }

    /**
     * 身份认证
     */
    public void tokenVerify(String params) {
        XlcwLog.privateW(TAG,"tokenVerify [Unrealized] >> json:"+params);
    }

    /**
     * 用户中心
     */
    public boolean showAccountCenter() {
        XlcwLog.privateW(TAG,"showAccountCenter [Unrealized] >> ");
        // By default the result is false, and logging is the only other effect. An override
        // returns its own outcome.
        return false;
    }

    /**
     * 呼叫客服工具
     */
    public void callCustomerServiceTools() {
        XlcwLog.privateW(TAG,"callCustomerServiceTools [Unrealized] >> ");
    }

    /**
     * 服务器信息上报
     */
    public void enterServer(String json) {
        XlcwLog.privateW(TAG,"enterServer [Unrealized] >> json:"+json);
    }

    /**
     * SDK退出
     */
    public void exit() {
        XlcwLog.privateW(TAG,"exit [Unrealized] >> ");
    }

    /**
     * SDK杀掉
     */
    public boolean killGame() {
        XlcwLog.privateW(TAG,"killGame [Unrealized] >> ");
        // As with showAccountCenter, the default does nothing beyond the log and reports false.
        return false;
    }

    /**
     * exitDialog弹窗
     */
    public void exitDialog() {
        XlcwLog.privateW(TAG,"exitDialog [Unrealized] >> ");
    }

    /**
     * 实名认证
     */
    public void realNameAuth() {
        XlcwLog.privateW(TAG,"realNameAuth [Unrealized] >> ");
    }

    /**
     * 实名认证信息变更上报
     */
    public void realNameChange() {
        XlcwLog.privateW(TAG,"realNameChange [Unrealized] >> ");
    }

    /**
     * 刷新token
     */
    public void refreshToken() {
        XlcwLog.privateW(TAG,"refreshToken [Unrealized] >> ");
    }

    /**
     * FB登陆
     */
    public void FBLogin() {
        XlcwLog.privateW(TAG,"FBLogin [Unrealized] >> ");
    }

    /**
     * FB粉丝页
     */
    public void faceBookFanpage() {
        XlcwLog.privateW(TAG,"faceBookFanpage [Unrealized] >> ");
    }

    /**
     * 自定义方法
     */
    public void customMethodOne(String params) {
        // The four custom methods share one shape: a free-form string that the default only logs.
        // Their meaning is left entirely to the subclass.
        XlcwLog.privateW(TAG,"customMethodOne [Unrealized] >> data:"+params);
    }

    public void customMethodTwo(String params) {
        XlcwLog.privateW(TAG,"customMethodTwo [Unrealized] >> data:"+params);
    }

    public void customMethodThree(String params) {
        XlcwLog.privateW(TAG,"customMethodThree [Unrealized] >> data:"+params);
    }

    public void customMethodFour(String params) {
        XlcwLog.privateW(TAG,"customMethodFour [Unrealized] >> data:"+params);
    }

    /**
     * 版号-游戏与手机关联
     */
    public void correlationPhone(String cchid, String cchSrc) {
        // Both arguments go into the log line, and nothing else is done with them.
        XlcwLog.privateW(TAG,"correlationPhone [Unrealized] >> id:"+cchid+" level:"+cchSrc);
    }

    /**
     * 版号-展示数据看板
     */
    public void showDashBoard() {
        XlcwLog.privateW(TAG,"showDashBoard [Unrealized] >> ");
    }

    public void onClickUIToSDK(String eventId, String jsonData) {
        // Unlike most defaults, this log line omits the arguments, so the event id and data are
        // not visible when the method is not overridden.
        XlcwLog.privateW(TAG,"onClickUIToSDK [Unrealized] >> ");
    }

    /**
     * 客户端长连接
     */
    public void openSocket() {
        XlcwLog.privateW(TAG,"openSocket [Unrealized] >> ");
    }

    public void closeSocket() {
        XlcwLog.privateW(TAG,"closeSocket [Unrealized] >> ");
    }

    public void customEvent(String eventId, String json) {
        XlcwLog.privateW(TAG,"customEvent [Unrealized] >> eventId:"+eventId+" json:"+json);
    }

    public void fbFans() {
        XlcwLog.privateW(TAG,"fbFans [Unrealized] >> ");
    }

    public void appReview() {
        XlcwLog.privateW(TAG,"appReview [Unrealized] >> ");
    }

    public void isShowQuestionnaire() {
        XlcwLog.privateW(TAG,"isShowQuestionnaire [Unrealized] >> ");
    }

    public void questionnaire() {
        XlcwLog.privateW(TAG,"questionnaire [Unrealized] >> ");
    }

    public void netCheck() {
        XlcwLog.privateW(TAG,"netCheck [Unrealized] >> ");
    }

    public void payOfThird() {
        XlcwLog.privateW(TAG,"payOfThird [Unrealized] >> ");
    }

    /**
     * 获取渠道配置
     *
     */
    public JSONObject getChannelData(JSONObject params){
        XlcwLog.privateW(TAG,"getChannelData [Unrealized] >> jsonObject:"+ params);
        // The same JSONObject is returned unmodified, so by default the caller gets its own input
        // back. An override can add channel entries before returning.
        return params;
    }

    /**
     * 检查是否实名
     */
    public void checkRealName() {
        XlcwLog.privateW(TAG,"checkRealName [Unrealized] >> ");
    }

    /**
     * 设置实名模式
     */
    public void setRealNameMode(int realNameMode) {
        XlcwLog.privateW(TAG,"setRealNameMode [Unrealized] >> mode:"+realNameMode);
    }

    /**
     * 绑定主客端
     */
    public void bindingClient(int tag,String params) {
        // The tag and the parameter string are only logged here. Their meaning is left to the
        // subclass.
        XlcwLog.privateW(TAG,"bindingClient [Unrealized] >> type:"+tag+" jsonString:"+params);
    }

}
