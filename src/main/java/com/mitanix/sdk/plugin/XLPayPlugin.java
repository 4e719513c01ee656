/*
 * Process-wide holder for the payment implementation. init loads the pay plugin from
 * PluginFactory, logs it, and installs SimpleDefaultPay when none is returned. The remaining
 * methods forward to that plugin and do nothing before init, except the conversion multiple, which
 * then falls back to the default constant.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.Constants;
import com.mitanix.sdk.IPay;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.impl.SimpleDefaultPay;
import com.mitanix.tools.log.XlcwLog;

import java.util.ArrayList;

public class XLPayPlugin {
	private final static String TAG="XLPayPlugin";
	private IPay payPlugin;
	private static XLPayPlugin instance;
	
	private XLPayPlugin(){
	}
	
	public static XLPayPlugin getInstance(){
		if(instance == null){
			instance = new XLPayPlugin();
		}
		return instance;
	}
	
	public void init(){
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PAY);
		XlcwLog.privateD(TAG,"payPlugin = " + payPlugin);
		if( payPlugin != null){
			 return;
		}
		 payPlugin = new SimpleDefaultPay(XLSDK.getInstance().getActivity());
	}
	
	/**
	 * Before init this returns the default with no toast; after a fallback init it returns the
	 * same constant, but SimpleDefaultPay also shows a toast.
	 */
	public int getCurrencyConversionMultiple(){
		if(payPlugin == null){
   		 return Constants.CURRENCY_CONVERSION_MULTIPLE_DEFAULT;
     }
	return	payPlugin.getCurrencyConversionMultiple();
	}
	
	public void queryProducts(ArrayList<String> productInfo){
		if(payPlugin == null){
   		 return;
     }
		payPlugin.queryProducts(productInfo);		
	}
	
	public void pay(PayParams params){
		if(payPlugin == null){
       		 return;
         }
		payPlugin.pay(params);
	}

	public void callOrderInfo(String orderInfo){
		if(payPlugin == null){
      		 return;
        }
		payPlugin.callOrderInfo(orderInfo);
	}
}
