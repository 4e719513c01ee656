/*
 * Parses a game role's profile from a JSON string into twelve string fields and hands each parsed
 * instance to GameRoleInfo. The constructor is private and within this class only newBuild calls
 * it, so every instance built that way reaches GameRoleInfo.getInstance().updateRoleData before it
 * is returned. The fields are read-only after construction, and toString renders them in a
 * JSON-like form for logs.
 */
package com.mitanix.util;

import com.mitanix.sdk.data.GameRoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleJsonData {

    /**
     * Every value is kept as a string, even levels, balances and times. optString gives "" for a
     * missing key, so a field is null only when the JSON could not be parsed.
     */
    private String zoneId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String balance;
    private String coinBalance;
    private String partyName;
    private String roleCreateTime;
    private String roleLevelUpTime;

    public String getZoneId() {
        return zoneId;
    }
    public String getServerId() {
        return serverId;
    }
    public String getServerName() {
        return serverName;
    }
    public String getRoleId() {
        return roleId;
    }
    public String getRoleName() {
        return roleName;
    }
    public String getRoleLevel() {
        return roleLevel;
    }
    public String getVipLevel() {
        return vipLevel;
    }
    public String getBalance() {
        return balance;
    }
    public String getCoinBalance() {
        return coinBalance;
    }
    public String getPartyName() {
        return partyName;
    }
    public String getRoleCreateTime() {
        return roleCreateTime;
    }
    public String getRoleLevelUpTime() {
        return roleLevelUpTime;
    }
    @Override
    public String toString() {
        // The class-name prefix and the unescaped values mean this text is not valid JSON; null
        // fields print as null.
        return "RoleJsonData{" +
                "\"zoneId\":\"" + zoneId + "\", " +
                "\"serverId\":\"" + serverId + "\", " +
                "\"serverName\":\"" + serverName + "\", " +
                "\"roleId\":\"" + roleId + "\", " +
                "\"roleName\":\"" + roleName + "\", " +
                "\"roleLevel\":\"" + roleLevel + "\", " +
                "\"vipLevel\":\"" + vipLevel + "\", " +
                "\"balance\":\"" + balance + "\", " +
                "\"coinBalance\":\"" + coinBalance + "\", " +
                "\"partyName\":\"" + partyName + "\", " +
                "\"roleCreateTime\":\"" + roleCreateTime + "\", " +
                "\"roleLevelUpTime\":\"" + roleLevelUpTime + "\"" +
                '}';
    }

    /**
     * A JSONException is caught and printed, which leaves all twelve fields null instead of
     * failing the caller.
     */
    private RoleJsonData(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            zoneId = jsonObject.optString("zoneId");
            serverId = jsonObject.optString("serverId");
            serverName = jsonObject.optString("serverName");
            roleId = jsonObject.optString("roleId");
            roleName = jsonObject.optString("roleName");
            roleLevel = jsonObject.optString("roleLevel");
            vipLevel = jsonObject.optString("vipLevel");
            balance = jsonObject.optString("balance");
            coinBalance = jsonObject.optString("coinBalance");
            partyName = jsonObject.optString("partyName");
            roleCreateTime = jsonObject.optString("roleCreateTime");
            roleLevelUpTime = jsonObject.optString("roleLevelUpTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * updateRoleData runs even when parsing failed, so GameRoleInfo can receive an object whose
     * fields are null. For example, newBuild("{\"roleId\":\"42\"}") returns roleId "42" and "" for
     * the other eleven fields.
     */
    public static RoleJsonData newBuild(String json) {
        RoleJsonData data = new RoleJsonData(json);
        GameRoleInfo.getInstance().updateRoleData(data);
        return data;
    }

    /**
     * The constants hold the same key strings that the constructor reads, although the constructor
     * uses string literals and not these constants.
     */
    class DataKey {
        public static final String KEY_ZONEID = "zoneId";
        public static final String KEY_SERVERID = "serverId";
        public static final String KEY_SERVERNAME = "serverName";
        public static final String KEY_ROLEID = "roleId";
        public static final String KEY_ROLENAME = "roleName";
        public static final String KEY_ROLELEVEL = "roleLevel";
        public static final String KEY_VIPLEVE = "vipLevel";
        public static final String KEY_BALANCE = "balance";
        public static final String KEY_COINBALANCE = "coinBalance";
        public static final String KEY_PARTYNAME = "partyName";
        public static final String KEY_ROLECREATETIME = "roleCreateTime";
        public static final String KEY_ROLELEVELUPTIME = "roleLevelUpTime";
    }
}
