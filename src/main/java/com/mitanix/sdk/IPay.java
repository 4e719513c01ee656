/*
 * Base for payment plugins. Subclasses must implement pay. Product query and order recovery
 * default to logging their argument as unimplemented.
 */
package com.mitanix.sdk;

import android.app.Activity;

import com.mitanix.tools.log.XlcwLog;

import java.util.ArrayList;

public abstract class IPay {

    public final static int PLUGIN_TYPE = 2;
    public Activity activity;
    private static final String TAG = "IPay";

    public IPay(Activity a) {
        activity = a;
    }

    /**
     * 支付
     */
    public abstract void pay(PayParams params);

    /**
     * 查询商品信息
     */
    public void queryProducts(ArrayList<String> productIdList) {
        XlcwLog.privateW(TAG,"queryProducts [Unrealized] >> productIdList:"+productIdList);
    }

    /**
     * 补单接口
     */
    public void callOrderInfo(String orderInfoJson) {
        XlcwLog.privateW(TAG,"callOrderInfo [Unrealized] >> orderInfoJson:"+orderInfoJson);
    }

    /**
     * 转换为分所需要乘以的比例,如
     * 1、1美元 = 100美元分；
     * 2、1沙特阿拉伯里亚尔 = 1沙特阿拉伯里亚尔分；
     * 3、1印尼盾 = 1印尼盾分。
     */
    public int getCurrencyConversionMultiple(){
        // The default multiple is 100, so an amount of 1.99 in major units becomes 199 minor
        // units. A currency counted in whole units, as in the examples above, needs an override
        // returning 1.
        return Constants.CURRENCY_CONVERSION_MULTIPLE_DEFAULT;
    }

}
