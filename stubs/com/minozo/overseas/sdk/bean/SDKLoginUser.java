package com.minozo.overseas.sdk.bean;

/**
 * Stand-in for the channel SDK's signed-in user (sign-in is not rebuilt).
 */
public class SDKLoginUser {

    private final String user_id;
    private final String cp_token;

    public SDKLoginUser(String userId, String cpToken) {
        this.user_id = userId;
        this.cp_token = cpToken;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCp_token() {
        return cp_token;
    }
}
