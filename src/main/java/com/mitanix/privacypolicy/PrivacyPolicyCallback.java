package com.mitanix.privacypolicy;

/**
 * 用户协议回调
 */
public interface PrivacyPolicyCallback {

    /**
     * 用户同意协议
     */
    void agree();

    /**
     * 用户不同意协议
     */
    void disAgree();
}
