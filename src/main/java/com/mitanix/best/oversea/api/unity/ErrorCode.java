/*
 * Holds the result codes used in messages to Unity. Success and Failed are the int status passed
 * to SendMsgUnity.ToJson, OnInit holds string codes for init failures, and PlatformResponseCode
 * pairs numeric codes with user-facing texts.
 */
package com.mitanix.best.oversea.api.unity;

public class ErrorCode {
	public static final int Success=0;
	public static final int Failed=1;
	public  interface OnInit{
		String RequestConnectionException="A100";
		String Non200ResponseCode="A101";
		String ResponseParsingException="A120";
		String DataParsingStatusNotSuccess="A121";
		String ChannelSdkInitFailed="A190";
	}

	/**
	 * 平台错误码
	 *
	 */
	public interface PlatformResponseCode{
		/**
		 * The codes run from 20001 to 20010.
		 */
		int CODE_CONFIG_PARAMS_LACK = 20001;
		int CODE_CONFIG_DATA_EMPTY = 20002;
		int CODE_CONFIG_DB_ERROR = 20003;
		int CODE_GATEWAY_PARAMS_LACK = 20004;
		int CODE_GATEWAY_DATA_EMPTY = 20005;
		int CODE_GATEWARY_VERSION_ERROR = 20006;
		int CODE_GATEWAY_NO_OUTLINE = 20007;
		int CODE_UPDATE_PARAMS_LACK = 20008;
		int CODE_WHILEPLAYING_PARAMS_LACK = 20009;
		int CODE_WHILEPLAYING_DATA_EMPTY = 20010;

		/**
		 * Each MSG_ text belongs to the CODE_ constant with the same suffix.
		 */
		String MSG_CONFIG_PARAMS_LACK = "部分配置信息出逃拉~";
		String MSG_CONFIG_DATA_EMPTY = "数据好像不见了~";
		String MSG_CONFIG_DB_ERROR = "数据库开小差了~";
		String MSG_GATEWAY_PARAMS_LACK = "部分大区信息出逃了~";
		String MSG_GATEWAY_DATA_EMPTY = "没有收到大区信息，请关注公告~";
		String MSG_GATEWARY_VERSION_ERROR = "当前客户端请求版本格式错误";
		String MSG_GATEWAY_NO_OUTLINE = "大区未上线，请关注公告";
		String MSG_UPDATE_PARAMS_LACK = "更新信息出逃了";
		String MSG_WHILEPLAYING_PARAMS_LACK = "边玩边下信息出逃了~";
		String MSG_WHILEPLAYING_DATA_EMPTY = "边玩边下数据不见了~";
	}
}
