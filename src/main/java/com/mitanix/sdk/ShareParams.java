package com.mitanix.sdk;

/**
 * 分享参数，由分享插件读取
 */
public class ShareParams {
}
