/*
 * Lazily created singleton that forwards every user and account operation to one IUser delegate.
 * init() asks PluginFactory for a user-type plugin and, when that yields null, falls back to a
 * SimpleDefaultUser built on the XLSDK activity. Each other public method checks the delegate for
 * null, writes a private verbose log entry and passes its arguments through unchanged. init must
 * therefore run first: before it, every call is a silent no-op, killGame returns false and
 * getChannelData returns its argument unchanged.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.Constants;
import com.mitanix.sdk.IUser;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.impl.SimpleDefaultUser;
import com.mitanix.tools.log.XlcwLog;

import org.json.JSONObject;

public class XLUserPlugin {

    /**
     * Log tag shared by every private log call in this class.
     */
    private static final String TAG = "XLUserPlugin";

    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static XLUserPlugin instance;

    /**
     * Delegate that receives every forwarded call; it stays null until init runs and is replaced
     * on each later init call.
     */
    private IUser userPlugin ;

    /**
     * Private so that instances come only from getInstance.
     */
    private XLUserPlugin(){}

    /**
     * Builds the instance on first use, then returns that same object on every later call.
     */
    public static XLUserPlugin getInstance(){
        if(instance == null){
            instance = new XLUserPlugin();
        }
        return instance;
    }

    /**
     * Calling this again queries the factory anew and replaces the current delegate.
     */
    public void init(){
        // The factory result is cast to IUser, so a plugin of another type fails here with
        // ClassCastException; a null result passes the cast.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_USER);
        XlcwLog.privateD(TAG,"init >> userPlugin = " + userPlugin);
        // A plugin from the factory takes precedence; the default user below is built only when
        // the factory gives none.
        if(userPlugin != null){
            return ;
        }
        // 如果找不到用户插件, 则使用默认用户
        this.userPlugin = new SimpleDefaultUser(XLSDK.getInstance().getActivity());
    }

    //用户登陆
    public void login(){
        // Same guard as in every forwarding method: with no delegate the call returns before
        // logging, so nothing shows that it was dropped.
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"login >> ");
        userPlugin.login();
    }

    //打开Socket
    public void openSocket() {
        if (userPlugin == null) {
        return;
        }
        XlcwLog.privateV(TAG, "openSocket >> ");
        userPlugin.openSocket();
    }

    //关闭Socket
    public void closeSocket() {
        if (userPlugin == null) {
            return;
        }
        XlcwLog.privateV(TAG, "closeSocket >> ");
        userPlugin.closeSocket();
    }


    //用户登陆 -- 支持自定义参数
    public void login(String customData){
        // This overload routes to loginCustom rather than login, passing customData through
        // untouched.
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"login >> customData:" + customData);
        userPlugin.loginCustom(customData);
    }

    //验证Token
    public void tokenVerify(String json) {
        if (userPlugin == null) {
            return;
        }
        XlcwLog.privateV(TAG, "tokenVerify >> json:" + json);
        userPlugin.tokenVerify(json);
    }

    //用户切换 -- 切换账号
    public void switchAccount(){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"switchAccount >> ");
        userPlugin.switchAccount();
    }

    //用户账号中心
    public void showAccountCenter(){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"showAccountCenter >> ");
        userPlugin.showAccountCenter();
    }

    //客服中心
    public void callCustomerServiceTools(){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"callCustomerServiceTools >> ");
        userPlugin.callCustomerServiceTools();
    }

    //进入服务器
    public void enterServer(String data){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"enterServer >> data:" + data);
        userPlugin.enterServer(data);
    }

    //进入游戏
    public void enterGame(String data){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"enterGame >> data:" + data);
        userPlugin.enterGame(data);
    }

    //创建角色
    public void createRole(String data){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"createRole >> data:" + data);
        userPlugin.createRole(data);
    }

    //角色升级
    public void roleGradeUp(String data){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"roleGradeUp >> ");
        // Unlike the other data-carrying methods, the log entry above leaves out the data string,
        // but the data is still forwarded.
        userPlugin.roleGradeUp(data);
    }

    //注销
    public void logout(){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"logout >> ");
        userPlugin.logout();
    }

    //通知第三方解决
    public void exit(){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"exit >> ");
        userPlugin.exit();
    }

    //主动结束Activity
    public boolean killGame(){
        if(userPlugin == null){
            // With no delegate the caller gets false, the same value a delegate could return to
            // mean it did not end the game.
            return false;
        }
        XlcwLog.privateV(TAG,"killGame >> ");
        // The delegate's answer is returned as is.
        return userPlugin.killGame();
    }

    //退出提示框
    public void exitDialog()
    {
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"exitDialog >> ");
        userPlugin.exitDialog();
    }

    //实名认证
    public void realNameAuth(){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"realNameAuth >> ");
        userPlugin.realNameAuth();
    }

    //实名切换
    public void realNameChange(){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"realNameChange >> ");
        userPlugin.realNameChange();
    }

    //刷新Token
    public void refreshToken(){
        if(userPlugin == null){
            return;
        }
        XlcwLog.privateV(TAG, "refreshToken >> ");
        userPlugin.refreshToken();
    }

    //FB登陆
    public void FBLogin(){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"FBLogin >> ");
        userPlugin.FBLogin();
    }


    //打开FaceBook粉丝页
    public void faceBookFanpage() {
        if (userPlugin == null) {
            return;
        }
        XlcwLog.privateV(TAG, "faceBookFanpage >> ");
        userPlugin.faceBookFanpage();
    }

    //FB主动请求权限
    public void _activePermissions(String type) {
        if (userPlugin == null) {
            return;
        }
        XlcwLog.privateV(TAG, "_activePermissions >> data:" + type);
        // The public name carries a leading underscore, but the delegate method called is
        // activePermissions.
        userPlugin.activePermissions(type);
    }


    //自定义扩展函数
    public void customMethodOne(String data){
        if (userPlugin == null) {
            return;
        }
        XlcwLog.privateV(TAG, "customMethodOne >> data:" + data);
        userPlugin.customMethodOne(data);
    }

        //自定义扩展函数
    public void customMethodTwo(String data){
        if (userPlugin == null) {
            return;
        }
        XlcwLog.privateV(TAG, "customMethodTwo >> data:" + data);
        userPlugin.customMethodTwo(data);
    }

        //自定义扩展函数
    public void customMethodThree(String data){
        if (userPlugin == null) {
            return;
        }
        XlcwLog.privateV(TAG, "customMethodThree >> data:" + data);
        userPlugin.customMethodThree(data);
    }

        //自定义扩展函数
    public void customMethodFour(String data){
        if (userPlugin == null) {
            return;
        }
        XlcwLog.privateV(TAG, "customMethodFour >> data:" + data);
        userPlugin.customMethodFour(data);
    }


    //自定义事件
    public void customEvent(String eventId,String jsonData){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"customEvent >> eventId:" + eventId + " jsonData:" +jsonData);
        // Both arguments go to the delegate in the same order; neither is parsed or checked here.
        userPlugin.customEvent(eventId,jsonData);
    }


    //FB粉丝页
    public void fbFans(){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"fbFans >> ");
        userPlugin.fbFans();
    }
    //评价
    public void appReview(){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"appReview >> ");
        userPlugin.appReview();
    }

    public void isShowQuestionnaire(){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"isShowQuestionnaire >> ");
        userPlugin.isShowQuestionnaire();
    }

    public void questionnaire(){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"questionnaire >> ");
        userPlugin.questionnaire();
    }
    // 网络检查相关
    public void netCheck(){
        // The guard is written as a positive check here, but the effect is the same as the
        // early-return form: nothing happens without a delegate.
        if(this.userPlugin != null){
            XlcwLog.privateV(TAG,"netCheck >> ");
            this.userPlugin.netCheck();
        }
    }

    public void correlationPhone(String data,String key){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"correlationPhone >> id:" + data + " level:" + key);
        // Both strings are forwarded unchanged, in the same order as received.
        userPlugin.correlationPhone(data,key);
    }
    //显示仪表盘
    public void showDashBoard(){
        if(this.userPlugin != null){
            XlcwLog.privateV(TAG,"showDashBoard >> ");
            this.userPlugin.showDashBoard();
        }
    }

    // 连接第三方
    public void payOfThird(){
        if(this.userPlugin != null){
            XlcwLog.privateV(TAG,"payOfThird >> ");
            this.userPlugin.payOfThird();
        }
    }
    //游戏界面点击事件API
    public void onClickUIToSDK(String type,String params){
        if(this.userPlugin != null){
            XlcwLog.privateV(TAG,"onClickUIToSDK >> type:" +type + " param:" + params);
            // type and params are forwarded without validation.
            this.userPlugin.onClickUIToSDK(type,params);
        }
    }

    //渠道数据
    public JSONObject getChannelData(JSONObject data){
        // With a delegate, its result is returned, which may be a different object from the one
        // passed in.
        if(userPlugin != null){
            XlcwLog.privateV(TAG,"getChannelData >> jsonObject:" + data);
            return this.userPlugin.getChannelData(data);
        }
        // Without a delegate, the same JSONObject instance passed in is returned.
        return data;
    }

    public void checkRealName() {
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"checkRealName >> ");
        userPlugin.checkRealName();
    }

    public void setRealNameMode(int mode){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"setRealNameMode >> mode:" + mode);
        // mode is forwarded without any range check in this class.
        userPlugin.setRealNameMode(mode);
    }


    /**
     * 绑定第三方账号
     * @param type  绑定类型
     * @param text  json数据
     */
    public void bindingClient(int type,String text){
        if(userPlugin == null){
            return ;
        }
        XlcwLog.privateV(TAG,"bindingClient >> type:" + type + " jsonString:" + text);
        // type and text are forwarded unchanged; the javadoc describes text as JSON, but it is not
        // parsed here.
        userPlugin.bindingClient(type,text);
    }

}
