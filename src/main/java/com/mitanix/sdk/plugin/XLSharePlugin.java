/*
 * Singleton holder for the share implementation: init takes the factory's share plugin or falls
 * back to SimpleDefaultShare, and share forwards params to it.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.Constants;
import com.mitanix.sdk.IShare;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.ShareParams;
import com.mitanix.sdk.impl.SimpleDefaultShare;

public class XLSharePlugin {

	private IShare sharePlugin;
	private static XLSharePlugin instance;

	private XLSharePlugin(){
	}
	
	public static XLSharePlugin getInstance(){
		if(instance == null){
			instance = new XLSharePlugin();
		}
		return instance;
	}
	
	public void init() {
		sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_SHARE);
		if (sharePlugin != null) {
			return;
		}
		sharePlugin = new SimpleDefaultShare();
	}
	
	/**
	 * Before init no plugin is held, so share returns without any toast or call.
	 */
	public void share(ShareParams params){
		if(sharePlugin == null){
      		 return;
        }
		sharePlugin.share(params);
	}

}
