/*
 * Tests the tools library's data helpers one class at a time. These are link checks and splicing,
 * input validation, the clipboard, manifest lookups, preference storage, the argument table's
 * fallbacks and local file and asset reads. SharedPreUtils keeps a current store name that
 * newBuild changes for every later call, so the store-switching test puts the default name back in
 * a finally block. Without it, the following tests would read and write the wrong store.
 */
package com.mitanix.tools.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.mitanix.best.FlashActivity;

import org.junit.Test;

import testsupport.AppTest;

/** Job 33: the tools library's data helpers, one test a class. */
public class ToolsDataTest extends AppTest {

    @Test
    public void checkUtils() {
        assertTrue(CheckUtils.checkLink("https://a.example/x"));
        assertFalse(CheckUtils.checkLink("ftp://a.example"));
        assertEquals("http://h/api/a.php", CheckUtils.checkLinkAndSpliceRouteMethod("http://h//api/", "a.php"));
        // A bare host gets "/?" appended and the parameters' leading "&" is dropped.
        assertEquals("http://h/?a=1", CheckUtils.checkLinkAndSpliceParameter("http://h", "&a=1"));
        // A link ending in a .php path gets "?" before the parameters.
        assertEquals("http://h/x.php?a=1", CheckUtils.checkLinkAndSpliceParameter("http://h/x.php", "a=1"));
        // An existing query is extended with "&", and a trailing "?" is reused instead of doubled.
        assertEquals("http://h/x?k=1&a=1", CheckUtils.checkLinkAndSpliceParameter("http://h/x?k=1", "a=1"));
        assertEquals("http://h/x?a=1", CheckUtils.checkLinkAndSpliceParameter("http://h/x?", "a=1"));
        // A link without a scheme gives null.
        assertNull(CheckUtils.checkLinkAndSpliceParameter("h/x", "a=1"));
        // Six digits pass and five fail, which shows the length limit at its edge.
        assertTrue(CheckUtils.checkLoginPwd("123456") && !CheckUtils.checkLoginPwd("12345"));
        assertTrue(CheckUtils.checkEmail("a.b@c.com") && !CheckUtils.checkEmail("a@b"));
        // A UID with a leading zero is rejected, and an 11-digit phone starting with 0 is rejected
        // too.
        assertTrue(CheckUtils.checkUID("10") && !CheckUtils.checkUID("01"));
        assertTrue(CheckUtils.checkPhone("13800138000") && !CheckUtils.checkPhone("03800138000"));
        // The international phone check accepts five digits and rejects four.
        assertTrue(CheckUtils.checkGlobalPhone("12345") && !CheckUtils.checkGlobalPhone("1234"));
        assertTrue(CheckUtils.checkInviteCode("Ab3dEf7h") && !CheckUtils.checkInviteCode("abc"));
    }

    @Test
    public void clipBoardUtils() {
        // Writes to the system clipboard and reads the same text back.
        assertTrue(ClipBoardUtils.setPrimaryClip(app(), "label", "copied"));
        assertEquals("copied", ClipBoardUtils.getPrimaryClip(app()));
    }

    @Test
    public void manifestUtils() {
        // FlashActivity is declared in the test app's manifest, so its ActivityInfo is found.
        ActivityInfo info = ManifestUtils.getActivityInfoByName(app(), FlashActivity.class.getName());
        assertEquals(FlashActivity.class.getName(), info.name);
        // CAMERA is declared as a used permission and SEND_SMS is not.
        assertTrue(ManifestUtils.isExistUsesPermissionByName(app(), Manifest.permission.CAMERA));
        assertFalse(ManifestUtils.isExistUsesPermissionByName(app(), Manifest.permission.SEND_SMS));
        assertEquals("com.pelsarix.hsjg.xlcw.UnityPlayerActivity", ManifestUtils.getMetaDataValueByName(app(), "APP_GAME_ACTIVITY", null));
        // A missing meta-data key returns the given default, and so does a key absent from
        // FlashActivity's own meta-data.
        assertEquals("dflt", ManifestUtils.getMetaDataValueByName(app(), "NO_SUCH_KEY", "dflt"));
        assertEquals("dflt", ManifestUtils.getMetaDataByNameOfActivity(app(), new ComponentName(app(), FlashActivity.class), "K", "dflt"));
        // Floats are rendered to two decimals (3.14159f becomes "3.14"), while ints are rendered
        // as they are.
        assertEquals("3.14", ManifestUtils.convertObjectValueToString(3.14159f));
        assertEquals("7", ManifestUtils.convertObjectValueToString(7));
    }

    @Test
    public void sharedPreUtils() {
        SharedPreUtils.putString(app(), "s", "v");
        SharedPreUtils.putInt(app(), "i", 3);
        SharedPreUtils.putLong(app(), "l", 4L);
        SharedPreUtils.putFloat(app(), "f", 1.5f);
        assertEquals("v", SharedPreUtils.getString(app(), "s", null));
        assertEquals(3, SharedPreUtils.getInt(app(), "i", 0));
        assertEquals(4L, SharedPreUtils.getLong(app(), "l", 0));
        assertEquals(1.5f, SharedPreUtils.getFloat(app(), "f", 0), 0);
        assertTrue(SharedPreUtils.containsKey(app(), "s"));
        SharedPreUtils.removeKey(app(), "s");
        assertFalse(SharedPreUtils.containsKey(app(), "s"));
        // After clearAllKey the store is empty, so getAll returns an empty map.
        SharedPreUtils.clearAllKey(app());
        assertTrue(SharedPreUtils.getAll(app()).isEmpty());
    }

    @Test
    public void aNewBuildStoreIsClearedWithoutTouchingTheDefaultOne() {
        // "kept" goes into the default store before the switch.
        SharedPreUtils.putString(app(), "kept", "v");
        try {
            // Every SharedPreUtils call after this uses xlcw_other_sp, so the put and clear below
            // touch only that store.
            SharedPreUtils.newBuild("xlcw_other_sp");
            SharedPreUtils.putString(app(), "other", "o");
            SharedPreUtils.clearAllKey(app());
        } finally {
            // Restores the default store name even if a step above throws, so later tests are
            // unaffected.
            SharedPreUtils.newBuild("xlcw_default_sp");
        }
        // The default store still holds "kept", which shows clearing one store leaves the other
        // intact.
        assertEquals("v", SharedPreUtils.getString(app(), "kept", ""));
    }

    @Test
    public void xArgsUtilsFallsBackWithoutItsTable() {
        // Without its table, each lookup falls back: the channel name returns its input, the
        // channel and level codes give "00", and the version and point codes give "0".
        XArgsUtils args = XArgsUtils.getInstance(app());
        assertEquals("b2011", args.getChannelName("b2011"));
        assertEquals("00", args.getChannelCode("b2011"));
        assertEquals("0", args.getVersionCode("1.0.0"));
        assertEquals("0", args.getPointLocationCode("05"));
        assertEquals("00", args.getLevelCode("07"));
    }

    @Test
    public void xIOUtils() {
        // Saves to and reads from the app's local files, and a missing file reads as an empty
        // string.
        XIOUtils.save2Local(app(), "local.txt", "保存的内容");
        assertEquals("保存的内容", XIOUtils.getLocalData(app(), "local.txt"));
        assertEquals("", XIOUtils.getLocalData(app(), "absent.txt"));
        String dir = app().getCacheDir().getPath();
        // Writes and reads a buffered file in the cache directory by directory and name.
        XIOUtils.writeBuffDataToDisk(dir, "buff.txt", "buffer");
        assertEquals("buffer", XIOUtils.readBuffDataToDisk(dir, "buff.txt"));
        assertTrue(XIOUtils.getFromAssets(app(), "XLPlatform.json").startsWith("{  \"Xl_Game_Id\": \"3\","));
        // The three-argument asset read gives an empty string when the asset is missing.
        assertEquals("", XIOUtils.getFromAssets(app(), "absent.cfg", "key"));
    }
}
