/*
 * Holds the user details handed to the customer-service chat; only roleServerName and title can be
 * read back, and toString lists every field except title, one per line, with an unset field shown
 * as "null".
 */
package com.qk.plugin.customservice;

/**
 * Stand-in for the customer-service chat's user details (the chat service is not rebuilt).
 */
public class CustomServiceBean {

    private String uid;
    private String username;
    private String roleServerName;
    private String nickNameId;
    private String nickName;
    private String nickNameNote;
    private String vipLevel;
    private String sessionId;
    private String channelCode;
    private String deviceName;
    private String title;
    private String platform;
    private String appId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRoleServerName() {
        return roleServerName;
    }

    public void setRoleServerName(String roleServerName) {
        this.roleServerName = roleServerName;
    }

    public void setNickNameId(String nickNameId) {
        this.nickNameId = nickNameId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNickNameNote(String nickNameNote) {
        this.nickNameNote = nickNameNote;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "uid: " + uid + "\nusername: " + username + "\nserver: " + roleServerName
                + "\nnickNameId: " + nickNameId + "\nnickName: " + nickName + "\nnote: " + nickNameNote
                + "\nvip: " + vipLevel + "\nsession: " + sessionId + "\nchannel: " + channelCode
                + "\ndevice: " + deviceName + "\nplatform: " + platform + "\nappId: " + appId;
    }
}
