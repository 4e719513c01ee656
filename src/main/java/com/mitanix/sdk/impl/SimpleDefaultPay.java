/*
 * Fallback payment handler that XLPayPlugin installs when PluginFactory returns no pay plugin.
 * Each call only shows a long toast on the activity XLSDK currently holds, so no product query,
 * purchase or order callback actually takes place.
 */
package com.mitanix.sdk.impl;

import android.app.Activity;
import android.widget.Toast;

import com.mitanix.sdk.Constants;
import com.mitanix.sdk.IPay;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.XLSDK;

import java.util.ArrayList;

public class SimpleDefaultPay extends IPay {

	public SimpleDefaultPay(Activity activity) {
		super(activity);
	}

	@Override
	public int getCurrencyConversionMultiple() {
		Toast.makeText(XLSDK.getInstance().getActivity(), "调用[获取货币换算倍数接口]成功", Toast.LENGTH_LONG).show();
		// The same default multiple that XLPayPlugin returns before init has set a plugin.
		return Constants.CURRENCY_CONVERSION_MULTIPLE_DEFAULT;
	}

	@Override
	public void queryProducts(ArrayList<String> params) {
		Toast.makeText(XLSDK.getInstance().getActivity(), "调用[查询内购计费点详情接口]成功", Toast.LENGTH_LONG).show();
	}

	@Override
	public void pay(PayParams params) {
		// Nothing is charged and no result is reported for params, so a caller waiting on a
		// payment outcome gets none from this handler.
		Toast.makeText(XLSDK.getInstance().getActivity(), "调用[支付接口]成功", Toast.LENGTH_LONG).show();
	}

	@Override
	public void callOrderInfo(String params) {
		Toast.makeText(XLSDK.getInstance().getActivity(), "调用[回调订单信息]成功", Toast.LENGTH_LONG).show();
	}

}
