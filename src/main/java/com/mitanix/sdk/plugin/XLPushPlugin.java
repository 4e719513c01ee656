/*
 * Holds the push implementation in a singleton. The no-argument init picks the factory plugin or
 * SimpleDefaultPush, and only after that does init(application, appId) reach the plugin; if it is
 * called first, it silently does nothing.
 */
package com.mitanix.sdk.plugin;

import android.app.Application;

import com.mitanix.sdk.Constants;
import com.mitanix.sdk.IPush;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.impl.SimpleDefaultPush;
import com.mitanix.tools.log.XlcwLog;

public class XLPushPlugin {
	
	private final static String TAG="XLPushPlugin";
	private IPush pushPlugin;
	private static XLPushPlugin instance;
	
	private XLPushPlugin(){
	}
	
	public static XLPushPlugin getInstance(){
		if(instance == null){
			instance = new XLPushPlugin();
		}
		return instance;
	}
	
	public void init(){
		pushPlugin = (IPush) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PUSH);
		XlcwLog.privateD(TAG,"pushPlugin = " + pushPlugin);
		if( pushPlugin != null){
			 return;
		}
		 pushPlugin = new SimpleDefaultPush();
	}
	

	/**
	 * appId is passed on as the plugin's params string.
	 */
	public void init(Application application,String appId){
        if(pushPlugin == null){
   		 return;
        }
        pushPlugin.init(application,appId);
	}
	
}
