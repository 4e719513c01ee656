/*
 * Checks what the application sets up at start: the SDK config and meta-data, the channel
 * application object, the analytics endpoint and its step report. It also checks how the SDK
 * params answer known and unknown keys, and the init state of a bare analytics plugin.
 */
package com.mitanix.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mitanix.analytics.config.Constant;
import com.mitanix.sdk.IAnalytics;
import com.mitanix.sdk.XLSDK;

import org.junit.Test;

import testsupport.AppTest;

public class AppStartTest extends AppTest {

    @Test
    public void applicationLoadsConfigRegistersListenerAndStartsAnalytics() {
        // The app is the channel application class. Its config gives game id 3, channel YL1001 and
        // the game activity in meta-data, and analytics posts to the local test server.
        assertTrue(app() instanceof YLUnionGameApplication);
        XLSDK sdk = XLSDK.getInstance();
        assertEquals("3", sdk.getGameId());
        assertEquals("YL1001", sdk.getCurrChannel());
        assertEquals("com.pelsarix.hsjg.xlcw.UnityPlayerActivity", sdk.getMetaData().getString("APP_GAME_ACTIVITY"));
        assertNotNull(YLUnionGameSdk.getInstance().ylApplication);
        assertEquals("http://127.0.0.1:28181/data", Constant.sendHttpAddress);
        // Step point 10010 is waited for among the server's data rows.
        waitFor("step point 10010 posted", () -> dataRows().stream()
                .anyMatch(row -> row.contains("\"point\":\"10010\"")));
    }

    @Test
    public void developerConfigGivesItsHostAndNumbers() {
        XLSDK sdk = XLSDK.getInstance();
        assertEquals("http://127.0.0.1:28181", sdk.getConfigHost());
        // Xl_Game_Id reads as the int 3, and an absent key reads as 0.
        assertEquals(3, sdk.getSDKParams().getInt("Xl_Game_Id"));
        assertEquals(0, sdk.getSDKParams().getInt("NoSuchKey"));
    }

    @Test
    public void anAnalyticsPluginIsNotReadyUntilItsInitSucceeds() {
        // An IAnalytics built with null starts with its init state false; updateInitState(true)
        // makes getInitState return true.
        IAnalytics analytics = new IAnalytics(null) {
            @Override
            public void gameEvent(String json) {
            }

            @Override
            public void customReportEvent(String json) {
            }
        };
        assertFalse(analytics.getInitState());
        analytics.updateInitState(true);
        assertTrue(analytics.getInitState());
    }
}
