/*
 * Process-wide holder for the analytics implementation. init asks PluginFactory for the analytics
 * plugin and falls back to SimpleDefaultAnalytics, and the other methods forward to whichever one
 * is held. Before init runs, each forwarder does nothing and getInitState reports false.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.Constants;
import com.mitanix.sdk.IAnalytics;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.impl.SimpleDefaultAnalytics;

public class XLAnalyticsPlugin {
	
	private IAnalytics analyticsPlugin;
	private static XLAnalyticsPlugin instance;
	
	private XLAnalyticsPlugin(){
	}
	
	public static XLAnalyticsPlugin getInstance(){
		if(instance == null){
			instance = new XLAnalyticsPlugin();
		}
		return instance;
	}
	
	/**
	 * Calling init again replaces the held plugin with a fresh result from the factory.
	 */
	public void init(){
		 analyticsPlugin = (IAnalytics) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_ANALYTICS);
		 if(analyticsPlugin != null){
			 return;
		 }
		 analyticsPlugin = new SimpleDefaultAnalytics(XLSDK.getInstance().getActivity());
	}
	
	public void start(){
        if(analyticsPlugin == null){
   		 return;
        }
        analyticsPlugin.start();
	}
	
	public boolean getInitState(){
		if(analyticsPlugin == null){
	   		 return false;
	     }
		return analyticsPlugin.getInitState();
	}

	/**
	 * The flag goes straight to the plugin; with SimpleDefaultAnalytics getInitState stays true
	 * whatever is passed, because that class overrides it.
	 */
	public void updateInitState(boolean isInit){
		if(analyticsPlugin == null){
	   		 return;
	    }
		analyticsPlugin.updateInitState(isInit);
	}
	
	public void gameEvent(String params){
		if(analyticsPlugin == null){
	   		 return;
	    }
		analyticsPlugin.gameEvent(params);
	}

	public void customReportEvent(String eventName){
		if(analyticsPlugin == null){
   		 return;
     }
	analyticsPlugin.customReportEvent(eventName);
	}

	
}
