/*
 * Holds shared constants for the plugin layer. These are plugin type codes, the names of config
 * and metadata keys read elsewhere, two mutable version values, and the default currency multiple
 * used by IPay.
 */
package com.mitanix.sdk;

/**
 * 插件common
 */

public class Constants {

    /**
     * These codes equal the PLUGIN_TYPE constants of the plugin base classes: IUser 1, IPay 2,
     * IShare 3, IAnalytics 4, IPush 5. Keep both sides in step when adding or renumbering a type.
     */
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_SHARE = 3;
    public static final int PLUGIN_TYPE_ANALYTICS = 4;
    public static final int PLUGIN_TYPE_PUSH = 5;

    /**
     * Each of these strings is a key name whose value is looked up elsewhere. The strings are not
     * the settings themselves.
     */
    public final static String SDKTYPE = "SDKType";
    public final static String APPKEY = "AppKey";
    public final static String APPSECRET = "AppSecret";
    public final static String BASE64 = "Base64";
    public final static String CCHID = "CCHId";
    public final static String APPID = "AppId";
    public final static String XLCHANNEL = "Xl_Channel";
    public final static String XLGAMEID = "Xl_Game_Id";
    public static final String XL_BUGLY_APPID = "XL_BUGLY_APPID";

    // 渠道sdk native混淆版本号
    public final static String XLSDKVERSIONCODE = "XL_SDK_VERSION_CODE";

    // 游戏宿主配置 Meta Key
    public final static String XLSDKSIGN = "XL_SDK_SIGN";
    public final static String XLSDKSHOWSPLASH = "XL_SDK_SHOW_SPLASH";

    /* 扩展参数 */
    public static final String EXTEND1 = "Extend1";
    public static final String EXTEND2 = "Extend2";
    public static final String EXTEND3 = "Extend3";
    public static final String EXTEND4 = "Extend4";

    public static final String LOGINNOTICEVERSION = "loginNoticeVersion";
    public static final String PUSHVERSION = "pushVersion";

    /**
     * These are more key names, spelled in the upper-case underscore style of the metadata keys
     * above.
     */
    public static final String XLDATAURL = "XL_DATA_URL";
    public static final String XLDATAAREA = "XL_DATA_AREA";
    public static final String XLDATAISIMEI = "XL_DATA_ISIMEI";
    /**
     * Unlike their neighbours, these two fields are values rather than key names. They are not
     * final, so any code can reassign them at runtime.
     */
    public static String LOGINNOTICEVERSIONVALUE = "2020103101";
    public static String PUSHVERSIONVALUE = "2020103101";

    public final static String CONFIGURL = "ConfigUrl";
    public final static String CONFIGURL_BACKUPS = "ConfigUrlBackUps";
    public final static String CONFIG_HOST = "ConfigHost";
    /**
     * This constant and the next two use the key name itself as the identifier. Refer to them as
     * written.
     */
    public static final String ConfigUrlSalt = "ConfigUrlSalt";
    public static final String LoginNoticeVersionCode = "LoginNoticeVersionCode";

    /* 通知开关版本值 */
    public static final String PushVersionCode = "PushVersionCode";
    /**
     * 是否是支持货币最小单位100的语言。
     * 比如沙特阿拉伯 最小单位：1;沙特充值示例：375.00 SAR;传参值：37500
     */
    public static final int CURRENCY_CONVERSION_MULTIPLE_DEFAULT = 100;
}
