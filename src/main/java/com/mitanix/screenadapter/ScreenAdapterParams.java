/*
 * Keeps the notch facts (whether the screen has a notch, and how tall it is) in static fields
 * behind a lazily created singleton. Every caller reads and writes the same values, whichever
 * instance it uses. Until a setter runs, the flag reads false and the height reads 0.
 */
package com.mitanix.screenadapter;

/**
 * 屏幕适配参数集合
 */
public class ScreenAdapterParams {

    private static ScreenAdapterParams screenAdapterParams;
    private static int notchScreenHeight;
    private static boolean isNotchScreen;
    public static boolean hasSetParams = false;

    private ScreenAdapterParams(){

    }

    /**
     * 获取一个ScreenAdapterParams单例
     * @return ScreenAdapterParams单例
     */
    public synchronized static ScreenAdapterParams getInstance() {
        // The method is synchronized, so two threads making the first call at the same time still
        // get one shared instance.
        if (screenAdapterParams == null) {
            screenAdapterParams = new ScreenAdapterParams();
        }
        return screenAdapterParams;
    }

    /**
     * 判断手机是否为刘海屏
     * @return  boolean 是否为刘海屏
     */
    public boolean getIsNotchScreen() {
        return isNotchScreen;
    }

    public void setIsNotchScreen(boolean isNotch) {
        isNotchScreen = isNotch;
    }

    /**
     * 获取刘海屏的高度
     * @return  未设置时为 0
     */
    public int getNotchScreenHeight() {
        return notchScreenHeight;
    }

    public void setNotchScreenHeight(int notchScreenHeight) {
        ScreenAdapterParams.notchScreenHeight = notchScreenHeight;
    }
}
