/*
 * Fallback user and account handler whose callbacks each only show a long toast naming the
 * interface that was called, all through the shared tip helper. No login, token, role or real-name
 * work happens and no listener is notified. The two methods with return values give fixed answers
 * so that callers can carry on. It lets a game check that its calls reach the SDK before a real
 * user implementation is attached.
 */
package com.mitanix.sdk.impl;

import android.app.Activity;
import android.widget.Toast;

import com.mitanix.sdk.IUser;
import com.mitanix.sdk.XLSDK;

import org.json.JSONObject;

public class SimpleDefaultUser extends IUser {

	public SimpleDefaultUser(Activity context) {
		super(context);
	}
	
	/**
	 * Every override goes through here, and the toast is shown on the activity XLSDK currently
	 * holds rather than on the context given to the constructor, so it depends on XLSDK having a
	 * current activity.
	 */
	private void tip(String tip){
        Toast.makeText(XLSDK.getInstance().getActivity(), tip, Toast.LENGTH_LONG).show();
	}

	@Override
	public void login() {
		tip("调用[登录]接口成功!");
	}

	@Override
	public void loginCustom(String params) {
        tip("调用[登录自定义]接口成功!");
	}

	@Override
	public void tokenVerify(String accessToken) {
        tip("调用[token认证]接口成功!");
	}

	@Override
	public void logout() {
        tip("调用[登出]接口成功!");
	}

	@Override
	public boolean showAccountCenter() {
        // Reports true as though the account center were shown, though nothing is displayed
        // besides the toast.
        tip("调用[个人中心]接口成功!");
		return true;
	}

	@Override
	public void switchAccount() {
        tip("调用[切换帐号]接口成功!");		
	}

	@Override
	public void exit() {
        tip("调用[退出游戏确认]接口成功!");		
	}

	@Override
	public void createRole(String params) {
        tip("调用[创建角色]接口成功!");		
	}

	@Override
	public void enterGame(String params) {
        tip("调用[进入游戏]接口成功!");		
	}

	@Override
	public void roleGradeUp(String params) {
        tip("调用[角色升级]接口成功!");		
	}

	@Override
	public void realNameAuth() {
        tip("调用[实名认证]接口成功!");		
	}

	@Override
	public void realNameChange() {
        tip("调用[更换实名认证]接口成功!");		
	}

	@Override
	public void refreshToken() {
        tip("调用[刷新Token]接口成功!");		
	}

	@Override
	public void FBLogin() {
        tip("调用[FaceBook 登录]接口成功!");		
	}

	@Override
	public void faceBookFanpage() {
        tip("调用[FaceBook 粉丝团]接口成功!");		
	}

	@Override
	public void activePermissions(String permissions) {
        tip("调用[权限申请]接口成功!");
	}
	
	@Override
	public void customMethodOne(String params) {
		tip("调用[customMethodOne]接口成功!");
	}
	
	@Override
	public void customMethodTwo(String params) {
		tip("调用[customMethodTwo]接口成功!");
	}
	
	@Override
	public void customMethodThree(String params) {
		tip("调用[customMethodThree]接口成功!");
	}
	
	@Override
	public void customMethodFour(String params) {
		tip("调用[customMethodFour]接口成功!");
	}
	
	/**
	 * 关联手机关联接口
	 * @param openId
	 * @param params
	 */
	@Override
	public void correlationPhone(String openId,String params){
		tip("调用[关联手机]接口成功!");
	}
	
	/**
	 * 显示悬浮窗接口
	 */
	@Override
	public void showDashBoard(){
        tip("调用[showDashBoard]接口成功!");	
	}
	
	/**
	 * 统一接口
	 * @param key
	 * @param params
	 */
	@Override
	public void onClickUIToSDK(String key,String params){
		 tip("调用[onClickUIToSDK]接口成功!");
	}
	
	/**
	 * 开启长连接
	 */
	@Override
	public void openSocket(){		
	     tip("调用开启长连接接口");
	}
	
	/**
	 * 关闭长连接
	 */
	@Override
	public void closeSocket(){		
	     tip("调用关闭长连接接口");
	}

	@Override
	public void customEvent(String eventName, String eventParams) {
		tip("调用[泰服打点统计接口]接口成功！");
	}

	@Override
	public void fbFans() {
		tip("调用[泰服脸书粉丝页接口]接口成功！");
	}

	@Override
	public void questionnaire() {
		tip("调用[泰服问卷调查接口]接口成功！");
	}
	
	@Override
	public void netCheck() {
		tip("调用[泰服网络检测接口]接口成功！");
	}
	
	@Override
	public void payOfThird() {
		tip("调用[台湾第三方支付接口]接口成功！");
	}
	
	@Override
	public JSONObject getChannelData(JSONObject paramInfo) {
		tip("调用[泰服问卷调查]接口成功！");
		// Returns the same paramInfo instance it was given, so any later change the caller makes
		// to the result also changes its own input.
		return paramInfo;
	}
	
	@Override
	public void setRealNameMode(int mode) {
		// mode is ignored and nothing is stored, so checkRealName cannot reflect the mode set
		// here.
		tip("调用[自买量设置实名模式]接口成功！");
	}
	
	@Override
	public void checkRealName() {
		tip("调用[自买量检查实名状态]接口成功！");
	}
}
