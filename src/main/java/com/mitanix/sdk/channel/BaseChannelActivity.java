package com.mitanix.sdk.channel;

import android.app.Activity;

//PS: 渠道提供的需要导出的Activity
public class BaseChannelActivity extends Activity {


}
