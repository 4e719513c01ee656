package com.mitanix.best.oversea.api.unity;

/**
 * Contract each platform implementation must fulfil. There are no default methods, so a method
 * added here must be added to every implementing class before it compiles. Getters answer
 * synchronously through their return value; void methods return nothing to the caller.
 */
public interface IGameStrategy {

    //平台相关
    /**
     * 获取sdk类型
     */
    int _getSdkType();

    /**
     * 是否使用走自己的sdk接入框架
     */
    boolean _useSelfSDK();

    /**
     * 设置服务器的url
     *
     * @param host url地址
     */
    void _initHost(String host);

    //集成initialAPI
    /**
     * 游戏启动初始化相关
     */
    void _init();

    /**
     * 游戏启动加载页面
     */
    void _startLoadingUI();


    /**
     * 获取ggid
     */
    String _getGameId();

    /**
     * 获取渠道id
     */
    String _getChannelId();

    /**
     * 获取gameKey
     */
    String _getAppKey();

    /**
     * 获取appSecret
     */
    String _getAppSecret();

    /**
     * 获取appID
     */
    String _getAppId();

    /**
     * 获取网关URL
     */
    String _getGateWayUrl();

    /**
     * 获取2网关URL
     */
    String _getGateWay2Url();

    /**
     * 获取客服URL
     */
    String _getCustomerServiceUrl();

    /**
     * 获取welfare config url
     */
    String _getWelfareInfoUrl();

    /**
     * 获取扭蛋机请求url
     */
    String _getWelfareRequestUrl();

    /**
     * 获取版本更新请求url
     */
    String _getVerUpdateUrl();

    //集成 sdkapi
    /**
     * 登录
     */
    void _login();

    /**
     * 登出
     */
    void _logout();

    /**
     * 支付
     */
    void _pay(String coinfig);

    /**
     * 支付状态查询
     */
    void _payofthird();

    /**
     * 获取商品信息
     */
    void _queryProducts(String s);

    /**
     * 分享
     */
    void _share(String s);

    /**
     * 创建角色
     */
    void _createRole(String s);

    /**
     * 角色升级
     */
    void _roleUpgrade(String s);

    /**
     * 上报游戏事件，后台有固定定制
     */
    void _gameEvent(String s);

    /**
     * 客服中心
     */
    void _serviceCenter(String s);

    //集成commun API
    /**
     * 创建socket
     */
    void _openSocket();

    /**
     * 关闭socket
     */
    void _closeSocket();

    /**
     * 设置角色相关信息
     */
    void _enterServer(String s);


    /**
     * 获取版本号
     */
    int _getAppVersionCode();

    /**
     * 获取版本名称
     */
    String _getAppVersionName();


    /**
     * 获取DeviceId
     */
    String _getDeviceId();

    /**
     * 获取Imei
     */
    String _getImei();

    /**
     * 获取Base Json串
     */
    String _getBaseJson();

    //集成DFF
    /**
     * 切换账号，一般跳转登录 logo 界面
     */
    void _switchUser();

    /**
     * 进入游戏
     */
    void _startGame(String s);

    /**
     * 杀进程
     */
    void _killGame();

    /**
     * 权限检查
     */
    void _checkPermission(String s);

    /**
     * 请求权限
     */
    void _requestPermission(String s);

    /**
     * 激活权限
     */
    void _activePermissions(String s);

    //集成application api
    /**
     * 设置bugly
     */
    void _setBuglyUserId(String s);

    /**
     * 复制剪切版
     */
    void _writeClipBoard(String s);

    /**
     * 下载地址
     */
    String _getPlayingDownLoadUrl();

    /**
     * 初始化配置参数
     */
    void _initConfigOpeInfo();

    /**
     * twiiter fb粉丝团
     */
    void _fbFans();

    /**
     * 首次开服时间
     */
    String _getFirstOpenServerTime();

    /**
     * 游戏公告
     */
    String _getLoginNotice();

    /**
     * 电台房间号
     */
    String _getRadioRoomId();

    /**
     * 电台imroomI
     */
    String _getRadioImRoomId();

    /**
     * 设置实名认证模式
     */
    void _setRealNameMode(int index);

    /**
     * 显示实名认证没有通过的弹框
     */
    void _onClickUIToSDK(String data);

    /**
     * cch业务id
     */
    String _getCCHId();

    /**
     * 设置锚点延时
     */
    void _setSendDataTime(int time);

    /**
     * 账户迁移
     */
    void _accountTransfer(String data);

    /**
     * 呼叫客服工具
     */
    void _callCustomerServiceTools();

    /**
     * 引导谷歌商店评论
     */
    void _guideToAppStoreReview();


    /**
     * 获取os
     */
    String _getOs();

    /**
     * flush数据
     */
    void _flushData();

    /**
     * 调出app设置页面
     */
    void _jumpToAppSettingsPage();

    /**
     * 网络检测
     */
    void _netCheck();
    /**
     * 展示dash board
     */
    void _showDashBoard();

    /**
     * 获取支付回调环境
     */
    String _getPayNotifyEnv();

    /**
     * token校验
     */
    void _tokenVerify(String token);
    /**
     * 再次登陆
     */
    void _againOnLogin();

    /**
     * 展示funshow vip
     */
    void _showFunShowVip();

    /**
     * 账号绑定
     */
    void _bindingClient(int type,String params);

    /**
     * 呼叫订单信息
     */
    void _callOrderInfo(String params);

    /**
     * 实名认证三方服务
     */
    void _realNameAuth();

    /**
     * 实名认证变更
     */
    void _realNameChange();

    /**
     * 检查实名认证
     */
    void _checkRealName();

    /**
     * face book login
     */
    void _faceBookLogin();

    /**
     * face book 粉丝页
     */
    void _faceBookFanpage();

    /**
     * Returns void, like _isShowQuestionnaire, so no result comes back through the call itself.
     */
    void _questionnaire();

    /**
     * 是否显示问卷
     */
    void _isShowQuestionnaire();

    /**
     * Takes only an event name; _customReportEvent is the variant that carries a data string.
     */
    void _customEvent(String eventName);

    /**
     * 自定义上报事件
     */
    void _customReportEvent(String data);

    /**
     * The parameters arrive as one String, not as a Map.
     */
    void _reportDeviceInfo(String paramsMap);

    void _correlationPhone();

    /**
     * 游戏币信息
     */
    void _gameCoin(String data);

    void _homenetAccount();

    /**
     * 用户中心
     */
    void _userCenter();

    /**
     * 接口是否可用
     */
    boolean _apiAvailable(int apiType);

    /**
     * Takes no arguments and returns nothing.
     */
    void _exitDialog();

}
