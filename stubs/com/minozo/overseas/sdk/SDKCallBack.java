package com.minozo.overseas.sdk;

import com.minozo.overseas.sdk.bean.SDKLoginUser;

/**
 * Stand-in for the channel SDK's result callback (sign-in and billing are not rebuilt).
 */
public interface SDKCallBack {

    void initResult();

    void loginResult(SDKLoginUser user);

    void logoutResult();

    void payResult();

    void exitResult();
}
