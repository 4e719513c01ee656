/*
 * Checks the GameUtility calls Unity makes for device facts, free storage, notch data, toasts, the
 * clipboard, QR-code login, and battery or network updates. Each test gets its utility from
 * utility(), which starts the game activity and lets GameBridge build the utility. Device state is
 * faked with Robolectric shadows, and QR login runs against codes issued by the test server.
 * Results are read either as return values or as the Data of the latest Unity message.
 */
package com.mitanix.best.oversea.api.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.DisplayCutout;

import com.mitanix.scancode.api.CodeScanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** Jobs 25, 27 and 29: the Unity utilities, QR login and device info updates. */
public class GameUtilityTest extends AppTest {

    /**
     * The game activity is started here, so a display cutout set before this call is already in
     * place when the activity starts.
     */
    private GameUtility utility() {
        startGame();
        GameBridge bridge = new GameBridge("xlcw");
        bridge._setStrategy("xlcw");
        return bridge.gameUtility;
    }

    @Test
    public void deviceFactsStorageAndNotchInfo() throws Exception {
        GameUtility utility = utility();
        // Device info comes back as a JSON string; OsVersion, Model and the core count reflect the
        // emulated device, and MemoryTotal and ProvidersName must be present.
        JSONObject info = new JSONObject(utility._getDeviceInfo());
        assertEquals("15", info.getString("OsVersion"));
        assertEquals("robolectric", info.getString("Model"));
        assertTrue(info.getInt("CoreNumbers") >= 1);
        assertTrue(info.has("MemoryTotal") && info.has("ProvidersName"));
        assertEquals("1", utility._getOs());

        // registerStats takes the block count, the free blocks and the available blocks. At the
        // 4096-byte block size, 10 available blocks give 40960 bytes. The SD card reads 0 until
        // external storage is marked mounted, and a path with no registered stats also reads 0.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 20, 10);
        assertEquals(10L * 4096, utility._getSystemAvailSize());
        assertEquals(0L, utility._getSDCardAvailSize());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);
        assertEquals(10L * 4096, utility._getSDCardAvailSize());
        String dir = app().getFilesDir().getAbsolutePath();
        // Seven available blocks give 7 × 4096 = 28672 bytes for the files directory.
        ShadowStatFs.registerStats(dir, 100, 20, 7);
        assertEquals(7L * 4096, utility._getAvailSizeByPath(dir));
        assertEquals(0L, utility._getAvailSizeByPath(dir + "/missing"));

        // With no display cutout, the notch info reports no notch and a height of 0.
        JSONObject notch = new JSONObject(utility._getNotchInfo());
        assertFalse(notch.getBoolean("is_notch_screen"));
        assertEquals(0, notch.getInt("notch_screen_height"));
    }

    @Test
    public void aNotchOfTheDisplayIsKnownFromTheGameActivitysStart() throws Exception {
        // A cutout with a 52-pixel top inset, set before the game starts, is reported as a notch
        // with height 52.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 52, 0, 0), null, new Rect(400, 0, 680, 52), null, null));
        JSONObject notch = new JSONObject(utility()._getNotchInfo());
        assertTrue(notch.getBoolean("is_notch_screen"));
        assertEquals(52, notch.getInt("notch_screen_height"));
    }

    @Test
    public void toastAndCopy() {
        GameUtility utility = utility();
        utility._showToast("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // Copying an empty string leaves the clip alone, so the clipboard still holds room-7.
        utility._doCopy("room-7");
        utility._doCopy("");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Sets the scanner's system property only when a code is given and otherwise leaves it as it
     * is. It then waits for one more OnScanQRCodeLogin message and returns that message's Data
     * text.
     */
    private String scan(GameUtility utility, String scanned) {
        if (scanned != null) {
            System.setProperty(CodeScanner.SCAN_RESULT_PROPERTY, scanned);
        }
        int before = unity("OnScanQRCodeLogin").size();
        utility._scanQRCode();
        waitFor("scan result", () -> unity("OnScanQRCodeLogin").size() > before);
        return lastUnity("OnScanQRCodeLogin").optString("Data");
    }

    @Test
    public void qrLoginUploadsTheScannedCode() {
        GameUtility utility = utility();
        // Before _init, the scan reports that the module is not open; after init, with no scan
        // result set, it reports that no camera was found.
        assertEquals("扫码模块未开放", scan(utility, null));
        bridge()._init();
        waitFor("OnInit", () -> !unity("OnInit").isEmpty());

        assertEquals("未发现摄像头，请检查", scan(utility, null));
        // A code issued by the test server logs in once. Scanned again it is reported expired, and
        // an unknown code fails with the server's status 1001 and message. The upload to /qrcode
        // carries the scanned code.
        String code = server.issueQrCode();
        assertEquals("刷码登录成功", scan(utility, code));
        assertEquals("二维码已过期", scan(utility, code));
        assertEquals("刷码登录失败 [状态码：1001 消息：无效的二维码]", scan(utility, "forged"));
        assertTrue(received("/qrcode").get(0).contains("\"code\":\"" + code + "\""));
    }

    @Test
    public void batteryAndNetworkChangesReachUnity() throws Exception {
        utility();
        idle();
        int before = unity("OnUpdateDeviceInfo").size();
        // A level of 40 on a scale of 80 is the 50 percent Unity receives as BatteryValue. Sending
        // the same broadcast twice adds only one OnUpdateDeviceInfo message.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 80);
        app().sendBroadcast(battery);
        idle();
        app().sendBroadcast(battery);
        idle();
        assertEquals(before + 1, unity("OnUpdateDeviceInfo").size());
        JSONObject value = new JSONObject(lastUnity("OnUpdateDeviceInfo").getString("Data"));
        assertEquals(50, value.getJSONObject("UPDATE_DEVICE_INFO").getInt("BatteryValue"));

        // A connectivity broadcast produces an update whose NetChange is an empty string.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        value = new JSONObject(lastUnity("OnUpdateDeviceInfo").getString("Data"));
        assertEquals("", value.getJSONObject("UPDATE_DEVICE_INFO").getString("NetChange"));
    }
}
