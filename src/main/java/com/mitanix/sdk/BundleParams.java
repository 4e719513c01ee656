/*
 * Defines string keys for passing values between SDK parts, such as pay results, user identity and
 * init data. Senders and readers refer to these constants so both sides spell each key the same
 * way.
 */
package com.mitanix.sdk;

public class BundleParams {

    /**
     * 退出时用于传参
     */
    public static final String SWITCHFLAG = "switchFlag";
    /**
     * 绑定与否
     */
    public static final String ISBINDING = "isBinding";
    /**
     * 用于传参
     */
    public static final String PRODUCTS = "products";
    public static final String PAYMESSAGE = "payMessage";
    public static final String PAYCODE = "payCode";
    public static final String CODE = "code";
    public static final String DESC = "desc";
    public static final String PI = "pi";
    /**
     * Unlike the camel-case keys around it, this value uses snake case, so lookups must use this
     * constant rather than a hand-typed name.
     */
    public static final String DEVICETOKENS = "device_tokens";
    public static final String CRASH_LOG = "crash_log";

    public static final String AGE = "age";
    public static final String GAMEUID = "gameUid";
    public static final String GAMETOKEN = "gameToken";
    public static final String NICKNAME = "nickName";

    /**
     * 提取出来保证大小写不出错
     */
    public static final String INIT_DATA = "initData";

    /**
     * 保持通讯不出错 控制正式版SDK,显示 Webview 显示对应配置和控制 Android 角标
     */
    public static final String INIT_HOST_DATA = "initHostData";
}
