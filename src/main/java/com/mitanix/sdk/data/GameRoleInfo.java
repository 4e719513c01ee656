/*
 * Holds the account and role state for the current session in one lazily created, process-wide
 * instance, so login handling and role reporting read the same values. Most account id setters
 * ignore empty values and the literal text "null", so a later bad value never clears a stored one.
 * Role fields are refreshed together from a RoleJsonData, and any empty incoming value keeps the
 * old one. The open id is also pushed to XlcwAnalytics and copied into the stored login JSON. The
 * device UUID is fetched again from XlcwAnalytics on read while it still equals the all-zero UUID.
 */
package com.mitanix.sdk.data;

import android.text.TextUtils;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.util.RoleJsonData;

import org.json.JSONObject;

/**
 * <p>记录角色数据信息</p>
 */
public class GameRoleInfo {
    // 单例
    private static GameRoleInfo instance;

    // 游戏账号id
    private String mGameAccountId = "";
    // 渠道平台账号id
    private String mPlatformOpenId = "";
    // 渠道sdk账号id
    private String mChannelSdkId = "";
    // 渠道sdk token
    private String mChannelSdkToken = "";
    // 设备uuid
    private String mDeviceUUID = "";
    // 登录数据描述
    private JSONObject mLoginData = null;

    // 区id
    private String mZoneId = "";
    // 服id
    private String mServerId = "";
    // 服名称
    private String mServerName = "";
    // 角色id
    private String mRoleId = "";
    // 角色名称
    private String mRoleName = "";
    // 角色等级
    private String mRoleLevel = "";
    // vip等级
    private String mRoleVipLevel = "";
    // 剩余金额
    private String mRoleBalance = "";
    // 剩余兑换币
    private String mRoleCoinBalance = "";
    // 公会
    private String mRolePartyName = "";
    // 角色创建时间
    private String mRoleCreateTime = "";
    // 角色升级时间
    private String mRoleLevelUpTime = "";

    private GameRoleInfo() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static GameRoleInfo getInstance() {
        if (instance == null) {
            instance = new GameRoleInfo();
        }
        return instance;
    }

    /**
     * 获取游戏账号id
     *
     * @return
     */
    public String getGameUserId() {
        return mGameAccountId;
    }

    /**
     * 设置游戏账号id
     *
     * @param gameUserId 游戏账号id
     */
    public void setGameUserId(String gameUserId) {
        // Empty, null and the text "null" are ignored, so setGameUserId("null") leaves the
        // previous id in place.
        if (!TextUtils.isEmpty(gameUserId) && !"null".equals(gameUserId))
            mGameAccountId = gameUserId;
    }

    /**
     * 获取渠道平台账号id
     *
     * @return
     */
    public String getPlatformOpenId() {
        return mPlatformOpenId;
    }

    /**
     * 设置渠道平台账号id
     *
     * @param platformOpenId
     */
    public void setPlatformOpenId(String platformOpenId) {
        if (!TextUtils.isEmpty(platformOpenId) && !"null".equals(platformOpenId)) {
            mPlatformOpenId = platformOpenId;
            // The analytics open id and the login JSON's "openid" key are kept in step with this
            // field. The JSON copy only happens if setLoginData has already supplied an object.
            XlcwAnalytics.getInstance().setOpenId(mPlatformOpenId);
            try {
                if (mLoginData != null) {
                    mLoginData.put("openid", mPlatformOpenId);
                }
            } catch (Exception e) {
                // A failure writing into the JSON is printed and swallowed; the field and the
                // analytics id are already set by then.
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取渠道sdk账号id
     *
     * @return
     */
    public String getChannelSdkId() {
        // Falls back to the platform open id until a channel SDK id is set: after only
        // setPlatformOpenId("p1"), this returns "p1".
        if (TextUtils.isEmpty(mChannelSdkId)) {
            return mPlatformOpenId;
        } else {
            return mChannelSdkId;
        }
    }

    /**
     * 设置渠道sdk账号id
     *
     * @param channelSdkId
     */
    public void setChannelSdkId(String channelSdkId) {
        if (!TextUtils.isEmpty(channelSdkId) && !"null".equals(channelSdkId)) {
            mChannelSdkId = channelSdkId;
        }
    }

    /**
     * 获取渠道sdk token
     *
     * @return
     */
    public String getChannelSdkToken() {
        return mChannelSdkToken;
    }

    /**
     * 设置渠道sdk token
     *
     * @param channelSdkToken
     */
    public void setChannelSdkToken(String channelSdkToken) {
        // Unlike the id setters above, this stores any value as given, including null or empty.
        mChannelSdkToken = channelSdkToken;
    }

    /**
     * 获取设备uuid
     *
     * @return
     */
    public String getDeviceUUID() {
        // Each read first tries to replace an all-zero UUID, so callers get the refreshed value as
        // soon as analytics can supply one.
        updateDeviceUUID();
        return mDeviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        // Stored as given; an all-zero value here is replaced on the next getDeviceUUID if
        // analytics has a UUID.
        mDeviceUUID = deviceUUID;
    }

    /**
     * 设备uuid为全零时，更新设备id
     */
    private void updateDeviceUUID() {
        XlcwLog.protectedD("GameRoleInfo.updateDeviceUUID >> DeviceUUID:" + mDeviceUUID);
        // 不是全零uuid，不需要进行重新获取
        if (!"00000000-0000-0000-0000-000000000000".equals(mDeviceUUID)) {
            return;
        }
        // 重新获取uuid
        String uuid = XlcwAnalytics.getInstance().getUUID();
        // An empty result leaves the all-zero value in place, so the next getDeviceUUID tries
        // again.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        mDeviceUUID = uuid;
        XlcwLog.protectedI("GameRoleInfo.updateDeviceUUID >> Refresh DeviceUUID:" + mDeviceUUID);
    }

    /**
     * 获取登录数据描述
     *
     * @return
     */
    public String getLoginData() {
        // Returns the empty string rather than null when no login JSON has been set.
        return mLoginData == null ? "" : mLoginData.toString();
    }

    /**
     * 设置登录数据描述
     */
    public void setLoginData(JSONObject loginData) {
        // Keeps the caller's object itself, so later setPlatformOpenId calls write "openid" into
        // that same object.
        mLoginData = loginData;
    }

    /**
     * 更新角色数据信息
     *
     * @param roleJsonData 角色数据
     */
    public void updateRoleData(RoleJsonData roleJsonData) {
        // Null input leaves every role field unchanged.
        if (roleJsonData == null) {
            return;
        }
        String zoneId = roleJsonData.getZoneId();
        String serverId = roleJsonData.getServerId();
        String serverName = roleJsonData.getServerName();
        String roleId = roleJsonData.getRoleId();
        String roleName = roleJsonData.getRoleName();
        String roleLevel = roleJsonData.getRoleLevel();
        String vipLevel = roleJsonData.getVipLevel();
        String balance = roleJsonData.getBalance();
        String coinBalance = roleJsonData.getCoinBalance();
        String partyName = roleJsonData.getPartyName();
        String RoleCreateTime = roleJsonData.getRoleCreateTime();
        String RoleLevelUpTime = roleJsonData.getRoleLevelUpTime();

        // Each field is replaced only when the new value is non-empty. For example, an update
        // carrying only roleLevel "12" changes mRoleLevel and keeps every other role field.
        if (!TextUtils.isEmpty(zoneId)) {
            mZoneId = zoneId;
        }
        if (!TextUtils.isEmpty(serverId)) {
            mServerId = serverId;
        }
        if (!TextUtils.isEmpty(serverName)) {
            mServerName = serverName;
        }
        if (!TextUtils.isEmpty(roleId)) {
            mRoleId = roleId;
        }
        if (!TextUtils.isEmpty(roleName)) {
            mRoleName = roleName;
        }
        if (!TextUtils.isEmpty(roleLevel)) {
            mRoleLevel = roleLevel;
        }
        if (!TextUtils.isEmpty(vipLevel)) {
            mRoleVipLevel = vipLevel;
        }
        if (!TextUtils.isEmpty(balance)) {
            mRoleBalance = balance;
        }
        if (!TextUtils.isEmpty(coinBalance)) {
            mRoleCoinBalance = coinBalance;
        }
        if (!TextUtils.isEmpty(partyName)) {
            mRolePartyName = partyName;
        }
        if (!TextUtils.isEmpty(RoleCreateTime)) {
            mRoleCreateTime = RoleCreateTime;
        }
        if (!TextUtils.isEmpty(RoleLevelUpTime)) {
            mRoleLevelUpTime = RoleLevelUpTime;
        }
    }

    /**
     * 获取区id
     *
     * @return
     */
    public String getZoneId() {
        return mZoneId;
    }

    /**
     * 获取服id
     *
     * @return
     */
    public String getServerId() {
        return mServerId;
    }

    /**
     * 获取服名称
     *
     * @return
     */
    public String getServerName() {
        return mServerName;
    }

    /**
     * 获取角色id
     *
     * @return
     */
    public String getRoleId() {
        return mRoleId;
    }

    /**
     * 获取角色名称
     *
     * @return
     */
    public String getRoleName() {
        return mRoleName;
    }

    /**
     * 获取角色等级
     *
     * @return
     */
    public String getRoleLevel() {
        return mRoleLevel;
    }

    /**
     * 获取vip等级
     *
     * @return
     */
    public String getRoleVipLevel() {
        return mRoleVipLevel;
    }

    /**
     * 获取剩余金额
     *
     * @return
     */
    public String getRoleBalance() {
        return mRoleBalance;
    }

    /**
     * 获取兑换币
     *
     * @return
     */
    public String getRoleCoinBalance() {
        return mRoleCoinBalance;
    }

    /**
     * 获取角色公会
     *
     * @return
     */
    public String getRolePartyName() {
        return mRolePartyName;
    }

    /**
     * 获取角色创建时间
     *
     * @return
     */
    public String getRoleCreateTime() {
        return mRoleCreateTime;
    }

    /**
     * 获取升级时间
     *
     * @return
     */
    public String getRoleLevelUpTime() {
        return mRoleLevelUpTime;
    }

    @Override
    public String toString() {
        // Prints the stored mDeviceUUID directly, without the refresh that getDeviceUUID performs.
        return "GameRoleInfo{" +
                "GameUserId='" + mGameAccountId + '\'' +
                ", PlatformOpenId='" + mPlatformOpenId + '\'' +
                ", ChannelSdkId='" + mChannelSdkId + '\'' +
                ", ChannelSdkToken='" + mChannelSdkToken + '\'' +
                ", DeviceUUID='" + mDeviceUUID + '\'' +
                ", ZoneId='" + mZoneId + '\'' +
                ", ServerId='" + mServerId + '\'' +
                ", ServerName='" + mServerName + '\'' +
                ", RoleId='" + mRoleId + '\'' +
                ", RoleName='" + mRoleName + '\'' +
                ", RoleLevel='" + mRoleLevel + '\'' +
                ", RoleVipLevel='" + mRoleVipLevel + '\'' +
                ", RoleBalance='" + mRoleBalance + '\'' +
                ", RoleCoinBalance='" + mRoleCoinBalance + '\'' +
                ", RolePartyName='" + mRolePartyName + '\'' +
                ", RoleCreateTime='" + mRoleCreateTime + '\'' +
                ", RoleLevelUpTime='" + mRoleLevelUpTime + '\'' +
                '}';
    }
}
