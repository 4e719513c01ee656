/*
 * Exercises small SDK helpers against the test app. They cover hex digests, array membership,
 * top-level asset lookup, key lookup in the platform config, parsing comma rows into a table, and
 * reading a vendor navigation-gesture setting. Each test stands alone and reads only the app's
 * packaged assets or its settings.
 */
package com.mitanix.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.mitanix.best.PlatFormUtils;
import com.mitanix.screenadapter.VivoAdapter;
import com.mitanix.util.CheckChannelUtil;

import org.junit.Test;

import testsupport.AppTest;

/** Job 33: EncryptUtils, Arrays, CheckChannelUtil, PlatFormUtils and VivoAdapter. */
public class SdkUtilsTest extends AppTest {

    @Test
    public void encryptUtils() {
        // md5 and sha return lowercase hex digests.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptUtils.sha("abc"));
        // Blank input gives null instead of a digest.
        assertNull(EncryptUtils.md5("  "));
    }

    @Test
    public void arrays() {
        assertTrue(Arrays.contain(new Object[]{"a", 2}, 2));
        assertFalse(Arrays.contain(new Object[]{"a"}, "b"));
        // A null array gives false rather than throwing.
        assertFalse(Arrays.contain(null, "a"));
    }

    @Test
    public void checkChannelUtil() {
        // The padded name still finds the XLPlatform.json asset, so the surrounding spaces do not
        // break the lookup.
        assertTrue(CheckChannelUtil.isFileExists(app(), " XLPlatform.json "));
        // That file exists only under PrivacyPolicy/ in assets, so the lookup does not search
        // subdirectories.
        assertFalse(CheckChannelUtil.isFileExists(app(), "game_channel_user_privacy.txt"));
    }

    @Test
    public void platFormUtils() {
        assertEquals("100001", PlatFormUtils.getValueByName(app(), "AppId"));
        // A missing key gives an empty string, not null.
        assertEquals("", PlatFormUtils.getValueByName(app(), "NoSuchKey"));
        // Each input string is split on commas into one row, so "c,d" becomes row 1.
        String[][] table = PlatFormUtils.getTwoDimensionalArray(new String[]{"a,b", "c,d"});
        assertArrayEquals(new String[]{"c", "d"}, table[1]);
        // An empty input array gives null rather than an empty table.
        assertNull(PlatFormUtils.getTwoDimensionalArray(new String[0]));
    }

    @Test
    public void vivoAdapter() {
        assertFalse(VivoAdapter.vivoScreenAdaptation(app()));
        assertFalse(VivoAdapter.vivoNavigationGestureEnabled(app()));
        // The gesture check reads the secure setting navigation_gesture_on, and writing 1 there
        // flips the result to true.
        Settings.Secure.putInt(app().getContentResolver(), "navigation_gesture_on", 1);
        assertTrue(VivoAdapter.vivoNavigationGestureEnabled(app()));
    }
}
