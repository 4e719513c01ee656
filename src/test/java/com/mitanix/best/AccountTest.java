/*
 * Drives the account flow through the Unity bridge and checks what reaches Unity, GameRoleInfo and
 * the channel logs: login and its OnLogin message, a directly delivered empty-token callback,
 * token verification, logout and switching, and the role calls.
 */
package com.mitanix.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minozo.overseas.sdk.SDKCallBack;
import com.minozo.overseas.sdk.SDKHelper;
import com.minozo.overseas.sdk.bean.SDKLoginUser;
import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.sdk.data.GameRoleInfo;

import org.json.JSONObject;
import org.junit.Test;

import testsupport.AppTest;

/** Jobs 12 to 15: login, token verification, logout and switching, the role calls. */
public class AccountTest extends AppTest {

    /**
     * serverId and serverName are what the channel receives as zoneId and zoneName; the zoneId
     * field here does not appear in that line.
     */
    private static final String ROLE = "{\"zoneId\":\"9\",\"serverId\":\"1001\",\"serverName\":\"S1001\",\"roleId\":\"r100\","
            + "\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"vipLevel\":\"3\"}";

    private IGameStrategy login() {
        startGame();
        IGameStrategy unity = bridge();
        unity._login();
        waitFor("OnLogin", () -> !unity("OnLogin").isEmpty());
        return unity;
    }

    @Test
    public void loginSendsTheChannelAccountToUnityAndCanBeAskedAgain() throws Exception {
        IGameStrategy unity = login();

        JSONObject onLogin = lastUnity("OnLogin");
        assertEquals(0, onLogin.getInt("ErrorCode"));
        // Data is a JSON string inside the message, and its token field is itself JSON holding a
        // 36-character token.
        JSONObject data = new JSONObject(onLogin.getString("Data"));
        assertTrue(data.getString("openid").startsWith("yl_"));
        assertEquals(36, new JSONObject(data.getString("token")).getString("token").length());
        assertEquals("YL1001", data.getString("channel_id"));
        assertEquals("100001", data.getString("cp_app_id"));

        unity._againOnLogin();
        // _againOnLogin sends Unity the same data as the first login.
        assertEquals(data.toString(), lastUnity("OnLogin").getString("Data"));
    }

    @Test
    public void emptyTokenIsALoginFailure() throws Exception {
        startGame();
        bridge();
        // Passing null reads the static callBack field, so the test can deliver a login result
        // with an empty token directly.
        SDKCallBack callBack = (SDKCallBack) field(SDKHelper.class, "callBack", null);
        callBack.loginResult(new SDKLoginUser("yl_1", ""));

        JSONObject onLogin = lastUnity("OnLogin");
        assertEquals(1, onLogin.getInt("ErrorCode"));
        // An empty token gives ErrorCode 1 and the failure message.
        assertEquals("登陆失败", new JSONObject(onLogin.getString("Data")).getString("msg"));
    }

    @Test
    public void tokenVerifyKeepsTheAccountAndReportsRegisterOnce() {
        IGameStrategy unity = login();
        String verified = "{\"isSuccess\":true,\"isNewAccount\":true,\"sdkid\":\"yl_1\",\"token\":\"t1\","
                + "\"openid\":\"p100\",\"accId\":\"a100\"}";
        unity._tokenVerify(verified);
        unity._tokenVerify(verified);

        assertEquals("p100", GameRoleInfo.getInstance().getPlatformOpenId());
        assertEquals("a100", GameRoleInfo.getInstance().getGameUserId());
        // Two verifications of a new account log register once but login twice, and keep the
        // openid and accId from the response.
        assertEquals(1, logs("BehaviorTrack", "register").size());
        assertEquals(2, logs("BehaviorTrack", "login").size());
    }

    @Test
    public void logoutAndSwitchUserEndInOnLogout() {
        IGameStrategy unity = login();
        unity._logout();
        waitFor("OnLogout", () -> unity("OnLogout").size() == 1);
        unity._switchUser();
        // Switching the user also ends in OnLogout, so the second message follows the switch.
        waitFor("OnLogout again", () -> unity("OnLogout").size() == 2);
        assertEquals(0, lastUnity("OnLogout").optInt("ErrorCode"));
    }

    @Test
    public void roleCallsKeepTheRoleAndReportItToTheChannel() {
        IGameStrategy unity = login();
        unity._enterServer(ROLE);
        assertEquals("1001", GameRoleInfo.getInstance().getServerId());
        assertEquals("Hero", GameRoleInfo.getInstance().getRoleName());

        unity._createRole("{\"roleId\":\"r100\",\"customEventName\":\"ad_create_role\",\"adjCustomEventName\":\"x1\"}");
        unity._startGame(ROLE);
        unity._roleUpgrade("{\"roleId\":\"r100\",\"roleLevel\":\"13\",\"customEventName\":\"ad_level_up\"}");

        // The role calls give one gameAccount line each for behavior 0, 1 and 2, the last with the
        // upgraded level 13; the custom events log eventReport with adjCustomEventName x1 and a
        // roleId map.
        assertEquals(1, logs("SDKHelper", "gameAccount SDKGameRoleParam{zoneId=1001, zoneName=S1001, gameRoleId=r100, gameRoleName=Hero, gameRoleLevel=12, extData=, behavior=0}").size());
        assertEquals(1, logs("SDKHelper", "behavior=1}").size());
        assertEquals(1, logs("SDKHelper", "gameRoleLevel=13, extData=, behavior=2}").size());
        assertEquals(1, logs("SDKHelper", "eventReport ad_create_role x1 {gameRoleId=r100}").size());
        assertEquals(1, logs("SDKHelper", "eventReport ad_level_up").size());
        assertEquals(1, logs("BehaviorTrack", "enter_game").size());
        // The upgrade also updates the stored role level.
        assertEquals("13", GameRoleInfo.getInstance().getRoleLevel());
    }
}
