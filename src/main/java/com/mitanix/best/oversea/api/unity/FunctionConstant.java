/*
 * Names the Unity callbacks that are passed as the function argument when a message for Unity is
 * built, as DeviceInfoReceiver does with OnUpdateDeviceInfo. Each value is spelled exactly like
 * its field name, and new entries follow the same pattern.
 */
package com.mitanix.best.oversea.api.unity;

public class FunctionConstant {
    public static final String OnInit="OnInit";
    public static final String OnScreenCapture="OnScreenCapture";
    public static final String OnShareFinish="OnShareFinish";
    public static final String OnUploadCrash="OnUploadCrash";
    /**
     * Used for both battery and network updates, which are told apart by the keys inside the
     * payload.
     */
    public static final String OnUpdateDeviceInfo = "OnUpdateDeviceInfo";
    public static final String OnLowMemory="OnLowMemory";
    public static final String OnTrimMemory="OnTrimMemory";
    public static final String OnConfigurationChanged="OnConfigurationChanged";
    public static final String OnLogin="OnLogin";
    public static final String OnLogout="OnLogout";
    public static final String OnSwitchAccount="OnSwitchAccount";
    public static final String OnBindingAccount="OnBindingAccount";
    public static final String OnRealNameAuth="OnRealNameAuth";
    public static final String OnRealNameCheck="OnRealNameCheck";
    public static final String OnConfigOpeInfo="OnConfigOpeInfo";
    public static final String OnQueryProductsInfo="OnQueryProductsInfo";
    public static final String OnPay="OnPay"; 
    public static final String OnIsShowQuestionnaire="OnIsShowQuestionnaire";
    public static final String OnInitHost="OnInitHost";
    public static final String OnActivePermissions="OnActivePermissions";
    public static final String OnCheckPermission="OnCheckPermission";
    public static final String OnRequestPermission="OnRequestPermission";
    public static final String OnShowPhoneAlbum="OnShowPhoneAlbum";
    public static final String OnShowOriginalPhoneAlbum="OnShowOriginalPhoneAlbum";
    public static final String OnSelectAvatar="OnSelectAvatar";
    public static final String OnBindingClient="OnBindingClient";
    public static final String OnLoginNotice="OnLoginNotice";
    //游戏绑定厂商账号
    public static final String OnHomenetAccount = "OnHomenetAccount";
    /**
     * Declared like the others, as a plain string equal to its name.
     */
    public static final String OnAccountTransfer = "OnAccountTransfer";
    //扫码登录
    public static final String OnScanQRCodeLogin = "OnScanQRCodeLogin";
}
