/*
 * Fallback share handler used by XLSharePlugin when no share plugin exists; share ignores params
 * and only shows a toast.
 */
package com.mitanix.sdk.impl;

import android.widget.Toast;

import com.mitanix.sdk.IShare;
import com.mitanix.sdk.ShareParams;
import com.mitanix.sdk.XLSDK;

public class SimpleDefaultShare extends IShare {

	@Override
	public void share(ShareParams params) {
		Toast.makeText(XLSDK.getInstance().getActivity(), "调用[分享接口]成功", Toast.LENGTH_LONG).show();
	}

}
