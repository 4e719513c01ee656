/*
 * Reports SDK progress points to analytics, each point once while its stored flag persists.
 * SdkPoint holds the point codes. report builds a step-point JSON event whose type comes from
 * TableName's current table and passes it to XlcwAnalytics.gameEvent. It then records a
 * SharedPreferences flag for that point. TableName.init must run before report, because
 * getGameTable returns null until then.
 */
package com.mitanix.analytics;

import android.content.Context;

import com.mitanix.analytics.config.TableName;
import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.tools.log.XlcwLog;

import org.json.JSONObject;

/**
 * @des 上报点事件
 */
public class XlcwEvent {

	private static final String TAG = "XlcwEvent";

	/**
	 * Each code is built as 100*100 + group*100 + step, so INIT_APP_CREATE is 10000 + 0 + 10 =
	 * 10010 and LOGIN_CALL_LOGIN_API is 10000 + 200 + 12 = 10212. Constants with the same prefix
	 * (INIT, LOAD, LOGIN or GAME) share a group number.
	 */
	public interface SdkPoint {
		/**
		 * 接入sdk point
		 */
		/**
		 * 启动app
		 */
		int INIT_APP_CREATE						= 100 * 100 + 0 * 100 + 10;
		/**
		 * init init
		 */
		int INIT_GAME_INIT						= 100 * 100 + 0 * 100 + 20;
		/**
		 * 获取配置成功
		 */
		int INIT_CONFIG_SUCCESS					= 100 * 100 + 0 * 100 + 30;
		/**
		 * sdk初始化成功
		 */
		int INIT_SDK_INIT_SUCCESS				= 100 * 100 + 0 * 100 + 40;
		/**
		 * 进入初始化
		 */
		int INIT_ON_INIT						= 100 * 100 + 0 * 100 + 50;
		/**
		 * 默认域名
		 */
		int LOAD_GATEWAY_INIT					= 100 * 100 + 1 * 100 + 10;
		/**
		 * 获取host
		 */
		int LOAD_ON_INIT_HOST					= 100 * 100 + 1 * 100 + 20;
		/**
		 * 获取登录公告
		 */
		int LOAD_GET_LOGIN_NOTICE				= 100 * 100 + 1 * 100 + 30;
		/**
		 * 获取资源更新
		 */
		int LOAD_GET_RES_UPDATE					= 100 * 100 + 1 * 100 + 40;
		/**
		 * 下载热补丁
		 */
		int LOAD_GET_PLAY_DOWN					= 100 * 100 + 1 * 100 + 50;
		/**
		 * 缺少热补丁
		 */
		int LOAD_LACK_PATCH_INIT				= 100 * 100 + 1 * 100 + 55;
		/**
		 * 登录当前页面
		 */
		int	LOGIN_CALL_LOGIN					= 100 * 100 + 2 * 100 + 10;
		/**
		 * 执行渠道登录
		 */
		int	LOGIN_CALL_LOGIN_API				= 100 * 100 + 2 * 100 + 12;
		/**
		 * 渠道登录成功
		 */
		int LOGIN_ACCOUNT_SUCCESS				= 100 * 100 + 2 * 100 + 30;
		/**
		 * 登录信息上报
		 */
		int LOGIN_REPORT_DEVICE					= 100 * 100 + 2 * 100 + 20;
		/**
		 * 进入登录 只能手动调登录逻辑执行
		 */
		int LOGIN_ON_LOGIN						= 100 * 100 + 2 * 100 + 40;
		/**
		 * 会话认证
		 */
		int LOGIN_VERIFY_NOTIFY					= 100 * 100 + 2 * 100 + 50;
		/**
		 * 登录流程结束
		 */
		int LOGIN_VERIFY_SUCCESS				= 100 * 100 + 2 * 100 + 60;

		/**
		 * Alias with the same value, 10212, so reporting either constant reads and writes the same
		 * sent flag.
		 */
		int LOGIN_CALL_LOGIN_REAL_API = LOGIN_CALL_LOGIN_API;

		int GAME_ENTER_SERVER = 100 * 100 + 3 * 100 + 10;

		int GAME_CREATE_ROLE = 100 * 100 + 3 * 100 + 20;

		int GAME_ENTER_ROLE = 100 * 100 + 3 * 100 + 30;
	}

	/**
	 * 上报sdk point事件
	 * @param context
	 * @param point
	 */
	public static void report(Context context, int point) {
		XlcwLog.protectedD(TAG, "report >> point:" + point );
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", TableName.getGameTable().STEP_POINT);
			jsonObject.put("point", String.valueOf(point));
			jsonObject.put("isSelfSDK", "true");

			// The flag key embeds the numeric code, so point 10050 gives a key ending in
			// _point_10050. The flag is written only after the events are handed off, so an
			// exception before that leaves it unset and a later call reports the point again.
			String flag = "XlcwEvent_point_" + point;
			if (!SharedPreUtils.getBoolean(context, flag, false)) {
				XlcwAnalytics.getInstance().gameEvent(jsonObject.toString());
				// The first INIT_ON_INIT report also sends the four earlier init points with the
				// same payload. Their own flags are not set here, so a later report of any of them
				// still goes out.
				if (point == SdkPoint.INIT_ON_INIT) {
					jsonObject.put("point", String.valueOf(SdkPoint.INIT_APP_CREATE));
					XlcwAnalytics.getInstance().gameEvent(jsonObject.toString());
					jsonObject.put("point", String.valueOf(SdkPoint.INIT_GAME_INIT));
					XlcwAnalytics.getInstance().gameEvent(jsonObject.toString());
					jsonObject.put("point", String.valueOf(SdkPoint.INIT_CONFIG_SUCCESS));
					XlcwAnalytics.getInstance().gameEvent(jsonObject.toString());
					jsonObject.put("point", String.valueOf(SdkPoint.INIT_SDK_INIT_SUCCESS));
					XlcwAnalytics.getInstance().gameEvent(jsonObject.toString());
				}
				SharedPreUtils.putBoolean(context, flag, true);
			}
		} catch (Exception e) {}
	}
}
