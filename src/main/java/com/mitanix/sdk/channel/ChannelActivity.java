package com.mitanix.sdk.channel;

import com.unity3d.player.UnityPlayer18Activity;

//PS: 渠道提供的需要导出的UnityActivity
public class ChannelActivity extends UnityPlayer18Activity {


}
