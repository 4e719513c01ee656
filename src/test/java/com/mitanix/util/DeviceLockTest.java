/*
 * Checks that DeviceLockUtil asks the test server's /devicelock endpoint once when Unity calls
 * _init. A device the server has locked gets a blocking dialog after login, whose button exits the
 * game. An admitted device is not asked again on login, start or role upgrade. A separate test
 * checks that HttpUtil sends error statuses to onFail.
 */
package com.mitanix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanix.analytics.uuid.DeviceHelper;
import com.mitanix.best.oversea.api.unity.IGameStrategy;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.AppTest;

/** Job 24: the device lock asked after init, login, start and pay. */
public class DeviceLockTest extends AppTest {

    /**
     * Starts the game, optionally locks this device on the server by its UUID, then runs _init and
     * waits until the lock answer has been handled.
     */
    private IGameStrategy initWithDevice(boolean locked) {
        startGame();
        // The server locks by device UUID, so the UUID has to exist before lockDevice can be
        // called.
        waitFor("device uuid", () -> DeviceHelper.getDeviceUUID() != null);
        if (locked) {
            server.lockDevice(DeviceHelper.getDeviceUUID());
        }
        IGameStrategy unity = bridge();
        unity._init();
        waitFor("lock asked at init", () -> received("/devicelock").size() == 1);
        // Waits for isRunning to drop, so the answer has been applied before the caller goes on.
        waitFor("lock answer", () -> !(Boolean) field(DeviceLockUtil.class, "isRunning", null));
        return unity;
    }

    @Test
    public void aProhibitedDeviceGetsTheBlockingDialogAfterLogin() {
        IGameStrategy unity = initWithDevice(true);
        // The dialog that exists before login, so the wait below notices only a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        unity._login();
        waitFor("blocking dialog", () -> ShadowDialog.getLatestDialog() != before);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.getClass().getName().endsWith("DeviceLockDialog"));
        assertTrue(dialog.isShowing());
        // The message text is child 1 of the dialog's layout and the exit button is child 3.
        FrameLayout content = dialog.findViewById(android.R.id.content);
        LinearLayout layout = (LinearLayout) ((FrameLayout) content.getChildAt(0)).getChildAt(0);
        assertEquals("该设备已被锁定，无法进入游戏。", ((TextView) layout.getChildAt(1)).getText().toString());
        // Clicking the button exits the game, which expectExit catches.
        expectExit(() -> layout.getChildAt(3).performClick());
    }

    @Test
    public void aCheckBeforeTheConfigLoadsLeavesTheInitQueryToAsk() {
        // The check runs on the started activity before the config has loaded, and the test then
        // waits for exactly one /devicelock request after _init.
        DeviceLockUtil.check(startGame());
        waitFor("device uuid", () -> DeviceHelper.getDeviceUUID() != null);
        bridge()._init();
        waitFor("lock asked at init", () -> received("/devicelock").size() == 1);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void anErrorStatusReachesOnFail() {
        startGame();
        List<String> outcomes = new ArrayList<>();
        HttpUtil.HttpCallBack callBack = new HttpUtil.HttpCallBack() {
            @Override
            public void onFail(Object msg) {
                outcomes.add("fail");
            }

            @Override
            public void onSuccess(Object result) {
                outcomes.add("success " + result);
            }
        };
        // Port 28181 on a missing path returns an error status for both POST and GET.
        HttpUtil.HttpPostByFrom(Collections.singletonMap("a", "1"), "http://127.0.0.1:28181/missing", callBack);
        HttpUtil.HttpGet("http://127.0.0.1:28181/missing", callBack);
        // Both callbacks must have run by the time the calls return, since the check follows them
        // directly.
        assertEquals(Arrays.asList("fail", "fail"), outcomes);
    }

    @Test
    public void anAdmittedDeviceIsAskedOnceAndLeftAlone() {
        IGameStrategy unity = initWithDevice(false);
        unity._login();
        unity._startGame("{\"roleId\":\"r1\"}");
        unity._roleUpgrade("{\"roleId\":\"r1\"}");
        // Login, start and role upgrade send no further requests after the one at init.
        assertEquals(1, received("/devicelock").size());
        // isQueryCompleted stays true, and this is why the later steps do not ask again.
        assertTrue((Boolean) field(DeviceLockUtil.class, "isQueryCompleted", null));
    }
}
