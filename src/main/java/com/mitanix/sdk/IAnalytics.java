/*
 * Base for analytics plugins, which report game events and custom events passed in as JSON
 * strings. Readiness is tracked in isInitState, which stays false until updateInitState sets it.
 * start is an empty hook that subclasses may override.
 */
package com.mitanix.sdk;

import android.app.Activity;

public abstract class IAnalytics {

    public final static int PLUGIN_TYPE = 4;
    public Activity activity;
    /* 接口是否准备完成判断 */
    public boolean isInitState = false;

    public IAnalytics(Activity a) {
        activity = a;
    }


    /**
     * 游戏数据统计
     *
     * @param json 游戏统计所需参数
     */
    public abstract void gameEvent(String json);


    /**
     * 自定义上报事件
     *
     * @param json 自定义事件上报所需参数
     */
    public abstract void customReportEvent(String json);

    public void start() {
    }


    /**
     * 返回当前接口初始化状态
     */
    public boolean getInitState() {
        return isInitState;
    }

    public void updateInitState(boolean initState) {
        this.isInitState = initState;
    }


}
