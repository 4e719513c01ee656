package com.minozo.overseas.sdk.bean;

/**
 * Stand-in for the channel SDK's role report (the channel SDK is not rebuilt).
 */
public class SDKGameRoleParam {

    private String zoneId;
    private String zoneName;
    private String gameRoleId;
    private String gameRoleName;
    private int gameRoleLevel;
    private String extData;
    private int behavior;

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setGameRoleId(String gameRoleId) {
        this.gameRoleId = gameRoleId;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setGameRoleLevel(int gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    @Override
    public String toString() {
        return "SDKGameRoleParam{zoneId=" + zoneId + ", zoneName=" + zoneName + ", gameRoleId=" + gameRoleId
                + ", gameRoleName=" + gameRoleName + ", gameRoleLevel=" + gameRoleLevel
                + ", extData=" + extData + ", behavior=" + behavior + "}";
    }
}
