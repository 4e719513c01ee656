/*
 * Payment adapter that passes the inherited activity and each pay or order-info request to the
 * YLUnionGameSdk singleton. It reports a currency conversion multiple of 1.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;

import com.mitanix.sdk.IPay;
import com.mitanix.sdk.PayParams;

// 联登 支付
public class YLUnionGamePay extends IPay {

    public YLUnionGamePay(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(PayParams payParams) {

        YLUnionGameSdk.getInstance().pay(activity, payParams);
    }

    @Override
    public void callOrderInfo(String orderInfo) {

        YLUnionGameSdk.getInstance().callOrderInfo(activity, orderInfo);
    }

    @Override
    public int getCurrencyConversionMultiple() {
        // 不做货币倍数换算
        return 1;
    }
}
