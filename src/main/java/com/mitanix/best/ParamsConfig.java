/*
 * Defines string constants for parameter keys, method names and configuration entry names, so each
 * is spelled in one place.
 */
package com.mitanix.best;

/**
 * 参数配置
 */
public class ParamsConfig {
	
	/**
	 * Several constant names below differ from their values, so search by the value too when
	 * tracing a key.
	 */
	public static final String MSG = "msg";
	public static final String METHOD = "method";
	public static final String LOGINCODE = "loginCode";
	public static final String SDKTYPE = "sdktype";
	public static final String TOTALFEE = "totalFee";
	public static final String PRODUCTDESC = "productDesc";
	public static final String NICKNAME = "nickname";
	public static final String LEVEL = "level";
	public static final String VIPLEVEL = "vipLevel";
	public static final String PARTYNAME = "partyName";
	public static final String SERVERNAME = "serverName";
	public static final String SERVERID = "serverId";
	/**
	 * Role and account values use camelCase, while most URL and channel values further down use
	 * snake_case; match the exact value.
	 */
	public static final String ROLEID = "roleId";
	public static final String ROLENAME = "roleName";
	public static final String GAMEACCOUNT = "gameAccount";
	public static final String EVENT = "event";
	public static final String ROLECREATETIME = "roleCreateTime";
	public static final String ROLELEVEL = "roleLevel";
	public static final String ROLELEVELUPTIME = "roleLevelUpTime";
	public static final String ISNEWACCOUNT = "isNewAccount";
	public static final String GOODID = "goodId";
	public static final String COINNAME = "coinName";
	public static final String BALANCE = "balance";
	public static final String COINTIME = "coinTime";
	public static final String COINNUMBER = "coinNumber";
	public static final String PRODUCTNAME = "productName";
	public static final String COINBALANCE = "coinBalance";
	public static final String COMBATEFFECTIVENESS = "combatEffectiveness";
	public static final String ACCOUNTID = "accountId";
	public static final String ACCID = "accId";
	public static final String EXDATA = "exdata";
	/**
	 * The name and value differ: the value is sub_channel_id.
	 */
	public static final String CCHID = "sub_channel_id";
	public static final String EXTBASE = "extBase";
	public static final String NEWLEVEL = "newLevel";
	public static final String VISITOR_BUTTON_URL = "visitor_button_url";
	public static final String WELFARE_INFO_URL = "welfare_info_url";
	public static final String EXTERNAL_UUID = "external_uuid";
	public static final String FEEDBACK_URL = "feedback_url";
	public static final String OPE_INFO_URL = "ope_info_url";
	public static final String CHANNEL_DEVICE_LOCK = "channel_device_lock";
	public static final String WHILE_PLAYING_URL = "while_playing_url";
	public static final String LOGIN_NOTICE_URL = "login_notice_url";
	public static final String IS_SELFSDK = "isSelfSDK";
	/**
	 * The value is appKey, not apiKey.
	 */
	public static final String APIKEY = "appKey";
	public static final String APPSECRET = "appSecret";
	public static final String TOKEN = "token";
	public static final String PRODUCTNUMBER = "productNumber";
	public static final String CAREER = "career";
	public static final String RECHARGEPRICE = "rechargePrice";
	public static final String RATIO = "ratio";
	public static final String CPAPPID = "cp_app_id";
	public static final String CONFIGURL = "configUrl";
	/**
	 * Holds the plain key version.
	 */
	public static final String RESVETSION = "version";
	public static final String HOSTURL = "hostUrl";
	public static final String OPENID = "openid";
	public static final String CONFIG = "config";
	public static final String TYPE = "type";
	public static final String STATUS = "status";
	public static final String CODE = "code";
	public static final String OS = "os";
	public static final String MESSAGE = "message";
	public static final String CHANNELID = "channel_id";
	public static final String APPID = "appid";
	public static final String DESC = "desc";
	/**
	 * Shares its value with TOKEN, so both constants address the same entry and cannot be told
	 * apart by value.
	 */
	public static final String LOGIN_DATA = "token";
	public static final String DATA = "data";
	/**
	 * Two numbered series of three generic slots each; a new slot should follow the same value
	 * pattern.
	 */
	public static final String IFIELD_1 = "ifield_1";
	public static final String IFIELD_2 = "ifield_2";
	public static final String IFIELD_3 = "ifield_3";
	public static final String SFIELD_1 = "sfield_1";
	public static final String SFIELD_2 = "sfield_2";
	public static final String SFIELD_3 = "sfield_3";
	public static final String SDKID = "sdkid";
	public static final String ISSUCCESS = "isSuccess";
	public static final String BASE64 = "base64";
	public static final String PARAMS = "params";
	public static final String PI = "pi";

	/**
	 * The values equal the suffixes of Android permission names, such as
	 * android.permission.CAMERA.
	 */
	public static final String METHOD_CAMERA = "CAMERA";
	public static final String METHOD_RECORD_AUDIO = "RECORD_AUDIO";
	public static final String METHOD_READ_EXTERNAL_STORAGE = "READ_EXTERNAL_STORAGE";

	public static final String PAY_NOTIFY_ENV = "pay_notify_env";

	public static final String NULL_VALUE_DEVICE_UUID = "00000000-0000-0000-0000-000000000000";

	public static final String FIRST_OPEN_SERVER_TIME = "first_open_server_time";
	/**
	 * The value is the short key rate.
	 */
	public static final String REPORT_BILLING_RATE = "rate";

	public static final String RES_UPDATE_URL = "res_update_url";
	/**
	 * The value is qrcode, with no _url suffix, unlike the URL keys around it.
	 */
	public static final String QRCODE_URL = "qrcode";
	public static final String GENERATE_ORDER_URL = "generate_order_url";
	public static final String GATE_WAY_URL = "gate_way_url";
	public static final String GATE_WAY_2_URL = "gate_way_2_url";
	/**
	 * The value carries a prefix that the constant name leaves out.
	 */
	public static final String PUSH_URL = "umeng_push_url";
	public static final String DEVICETOKENS = "device_tokens";
	public static final String SIMULATION_PAY_URL = "simulation_pay_url";

	/**
	 * The value is one_click_login, so neither the name nor the value matches the other.
	 */
	public static final String ONE_KEY_LOGIN_URL = "one_click_login";
	
	
}
