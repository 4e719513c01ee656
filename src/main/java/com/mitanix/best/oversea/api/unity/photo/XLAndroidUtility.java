/*
 * Runs as a headless Fragment inside the Unity host activity: it opens the album and avatar
 * screens and keeps a DeviceInfoReceiver registered. install stores the activity once and creates
 * the singleton, which adds itself to that activity's FragmentManager. When the fragment is
 * created, onCreate fills in a missing activity and the message sender from GameBridge, then
 * registers the receiver; onDestroy unregisters it. attachActivity must be set before getInstance
 * or the static launchers are called, since they use it directly.
 */
package com.mitanix.best.oversea.api.unity.photo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.mitanix.best.oversea.api.unity.DeviceInfoReceiver;
import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;
import com.mitanix.tools.log.XlcwLog;

/**
 * android有关代码的插件
 * <p>
 * 以无界面Fragment的形式挂在attachActivity上，用于启动相册、头像选择等activity，
 * 并注册设备信息的监听者。
 */
public class XLAndroidUtility extends Fragment {

    /**
     * 日志标签前缀
     */
    public static String LOG_TAG = "[Roshan]";
    /**
     * 调用插件的activity。该类会初始化AndroidUtility的mInstance。
     * 插件会将该类加到attachActivity中
     */
    public static Activity attachActivity;
    /**
     * 发送消息到unity组件上
     */
    private static SendMsgUnity mMessage;
    /**
     * 该类是个单例，所有的调用都是从mInstance中调用
     */
    private static XLAndroidUtility mInstance;
    /**
     * 设备信息的监听者
     */
    public DeviceInfoReceiver mReceiver;

    /**
     * 初始化attachActivity值
     *
     * @param attachActivity 将初始化attachActivity的值
     */
    public static void install(Activity attachActivity) {
        // Only the first non-null activity is kept; later calls are ignored and do not call
        // getInstance again.
        if (XLAndroidUtility.attachActivity == null) {
            XLAndroidUtility.attachActivity = attachActivity;
            //调用单例模式
            getInstance();
        }
    }

    /**
     * 设置msg对象
     *
     * @param message
     */
    public static void setSendMsgUnity(SendMsgUnity message) {
        XLAndroidUtility.mMessage = message;
    }


    /**
     * mInstance的get方法，为了实现单例模式
     *
     * @return 该类的单例
     */
    public static XLAndroidUtility getInstance() {
        if (mInstance == null) {
            mInstance = new XLAndroidUtility();
            // The add is committed, not run at once, so onCreate and the receiver registration
            // happen later; mReceiver is still null when getInstance returns.
            attachActivity.getFragmentManager()
                    .beginTransaction()
                    .add(mInstance, XLAndroidUtility.class.getName())
                    .commitAllowingStateLoss();
        }
        return mInstance;
    }

    /**
     * 初始化该类时调用.该Fragment没有界面
     * 来源:{@link XLAndroidUtility#getInstance()}
     *
     * @param savedInstanceState 一个{@link Bundle}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (attachActivity == null) {
            attachActivity = GameBridge.getCurrentUnityActivity();
        }
        // Replaces any sender stored earlier through setSendMsgUnity, so once onCreate runs the
        // GameBridge value is the one in use.
        mMessage = GameBridge.getSendMsgUnity();
        //注册设备信息的监听者
        setUpdateDeviceInfoRec();
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment, and its registered receiver, across activity
        // configuration changes.
        this.setRetainInstance(true);
    }

    /**
     * 销毁的时候调用的函数
     */
    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            attachActivity.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * 初始化设备信息的监听者
     */
    private void setUpdateDeviceInfoRec() {
        if (attachActivity != null) {
            //先注销旧的监听者
            if (mReceiver != null) {
                // Unregistering first ensures only one receiver from this fragment is registered
                // at a time.
                attachActivity.unregisterReceiver(mReceiver);
            }
            // The receiver is given the mMessage value current at this moment.
            DeviceInfoReceiver receiver = new DeviceInfoReceiver(mMessage);
            attachActivity.registerReceiver(receiver, receiver.getListenerIntent());
            mReceiver = receiver;
        }
    }

    /**
     * 启动AlbumActivity
     *
     * @param cropPhoto 是否提供裁剪功能 True=支持裁剪 ，false=只提供查看图片功能
     */
    public static void ShowPhoneAlbum(boolean cropPhoto) {
        Intent intent = new Intent(attachActivity, AlbumActivity.class);
        // The album screen reads the "crop_photo" extra; true lets the user crop, false only lets
        // them view.
        intent.putExtra("crop_photo", cropPhoto);
        attachActivity.startActivity(intent);
    }

    /**
     * 启动AvatarActivity选择头像
     *
     * @param flag 传给AvatarActivity的FLAG
     */
    public static void SelectAvatar(final int flag) {
        Intent intent = new Intent(attachActivity, AvatarActivity.class);
        intent.putExtra("FLAG", flag);
        // The flag reaches AvatarActivity through the "FLAG" extra and is logged after the launch.
        attachActivity.startActivity(intent);
        XlcwLog.protectedD(LOG_TAG, "-SelectAvatar-flag=" + flag);
    }
}
