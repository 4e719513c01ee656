package com.mitanix.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mitanix.analytics.config.Constant;
import com.mitanix.sdk.XLSDK;

import org.junit.Test;

import testsupport.AppTest;

public class AppStartTest extends AppTest {

    @Test
    public void applicationLoadsConfigRegistersListenerAndStartsAnalytics() {
        assertTrue(app() instanceof YLUnionGameApplication);
        XLSDK sdk = XLSDK.getInstance();
        assertEquals("3", sdk.getGameId());
        assertEquals("YL1001", sdk.getCurrChannel());
        assertEquals("com.pelsarix.hsjg.xlcw.UnityPlayerActivity", sdk.getMetaData().getString("APP_GAME_ACTIVITY"));
        assertNotNull(YLUnionGameSdk.getInstance().ylApplication);
        assertEquals("http://127.0.0.1:28181/data", Constant.sendHttpAddress);
        waitFor("step point 10010 posted", () -> dataRows().stream()
                .anyMatch(row -> row.contains("\"point\":\"10010\"")));
    }
}
