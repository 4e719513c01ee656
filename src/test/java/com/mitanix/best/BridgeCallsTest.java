/*
 * Checks bridge calls that answer or act at once: getters against the test config and the
 * platform, the customer service dialog and its role details, the clipboard, the pending Bugly
 * user id, the calls logged as [Unrealized], and the exit confirmation.
 */
package com.mitanix.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.bugly.BuglyCrashHelper;
import com.mitanix.tools.log.XlcwLog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.AppTest;

/** Jobs 20, 22 and 23: getters, customer service, clipboard, Bugly user id, exit and pass-through calls. */
public class BridgeCallsTest extends AppTest {

    @Test
    public void gettersAnswerFromTheConfigAndThePlatform() throws Exception {
        IGameStrategy unity = initGame();
        assertEquals("3", unity._getGameId());
        assertEquals("YL1001", unity._getChannelId());
        assertEquals("1001", unity._getCCHId());
        assertEquals("100001", unity._getAppId());
        assertEquals("xlcw-app-key-0001", unity._getAppKey());
        assertEquals("xlcw-app-secret-0001", unity._getAppSecret());
        assertEquals(12, unity._getSdkType());
        assertEquals("1", unity._getOs());
        // The IMEI getter answers an empty string here.
        assertEquals("", unity._getImei());
        assertEquals(10000, unity._getAppVersionCode());
        assertEquals("1.0.0", unity._getAppVersionName());
        assertEquals("http://127.0.0.1:28181/res", unity._getVerUpdateUrl());
        // The notice URL ends in a timestamp, so only its prefix is compared.
        assertTrue(unity._getLoginNotice().startsWith("http://127.0.0.1:28181/notice?channel_id=YL1001&sub_channel_id=1001&timestamp="));
        assertTrue(unity._getPlayingDownLoadUrl().contains("/while_playing?bin_ver=1.0.0&channel_id=YL1001&os=android"));
        assertEquals("http://127.0.0.1:28181/feedback", unity._getCustomerServiceUrl());
        assertEquals("http://127.0.0.1:28181/welfare/info", unity._getWelfareInfoUrl());
        assertEquals("http://127.0.0.1:28181/welfare/pay", unity._getWelfareRequestUrl());
        JSONObject base = new JSONObject(unity._getBaseJson());
        assertEquals(3, base.getInt("game"));
        assertEquals("com.pelsarix.hsjg.xlcw", base.getString("app_package_name"));
        // The device id is not available at once, so the test waits for it before comparing it
        // with the uuid in the base JSON.
        waitFor("device uuid", () -> unity._getDeviceId() != null);
        assertEquals(unity._getDeviceId(), new JSONObject(unity._getBaseJson()).getString("uuid"));
    }

    @Test
    public void customerServiceGetsTheRolesDetails() {
        IGameStrategy unity = initGame();
        unity._enterServer("{\"serverId\":\"1001\",\"serverName\":\"S1001\",\"roleId\":\"r100\",\"roleName\":\"Hero\",\"vipLevel\":\"3\"}");
        unity._callCustomerServiceTools();
        // Running main-looper work lets the chat dialog appear.
        idle();

        AlertDialog chat = ShadowAlertDialog.getLatestAlertDialog();
        String details = String.valueOf(org.robolectric.Shadows.shadowOf(chat).getMessage());
        // details is the failure message, so a mismatch prints the whole text.
        assertTrue(details, details.contains("server: S1001") && details.contains("nickName: Hero")
                && details.contains("vip: 3") && details.contains("channel: YL1001"));

        XlcwLog.setDebug(true);
        unity._serviceCenter("{\"q\":1}");
        // _serviceCenter forwards its JSON unchanged to customMethodOne.
        assertEquals(1, logs("Xlcw_IUser", "customMethodOne [Unrealized] >> data:{\"q\":1}").size());
    }

    @Test
    public void miscCallsReachTheirEnds() {
        IGameStrategy unity = initGame();
        unity._writeClipBoard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        unity._setBuglyUserId("u100");
        // The id is found in the static pending field, read by reflection with a null instance.
        assertEquals("u100", field(BuglyCrashHelper.class, "mPendingSetBuglyUserId", null));

        XlcwLog.setDebug(true);
        unity._userCenter();
        unity._realNameAuth();
        unity._exitDialog();
        // Each of the three calls logs its [Unrealized] line exactly once.
        assertEquals(1, logs("Xlcw_IUser", "showAccountCenter [Unrealized]").size());
        assertEquals(1, logs("Xlcw_IUser", "realNameAuth [Unrealized]").size());
        assertEquals(1, logs("Xlcw_IUser", "exitDialog [Unrealized]").size());

        unity._killGame();
        // _killGame first shows a confirmation dialog.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // Pressing the positive button is expected to exit, so the click and the following idle
        // run inside expectExit.
        expectExit(() -> {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        });
    }
}
