/*
 * Starts the splash and game activities under Robolectric and checks what they set up. This covers
 * the timed hand-off from splash to game, the full-screen Unity player view, and the
 * implementation each plugin singleton holds. It also covers the channel init result, the
 * lifecycle calls passed on, and how GameBridge wires itself for a strategy name. Time moves only
 * by idling the main looper.
 */
package com.mitanix.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.photo.XLAndroidUtility;
import com.mitanix.sdk.IXLSDKListener;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.channel.YLUnionGameAnalytics;
import com.mitanix.sdk.channel.YLUnionGamePay;
import com.mitanix.sdk.channel.YLUnionGameUser;
import com.mitanix.sdk.impl.SimpleDefaultPush;
import com.mitanix.sdk.impl.SimpleDefaultShare;
import com.mitanix.sdk.plugin.XLAnalyticsPlugin;
import com.mitanix.sdk.plugin.XLPayPlugin;
import com.mitanix.sdk.plugin.XLPushPlugin;
import com.mitanix.sdk.plugin.XLSharePlugin;
import com.mitanix.sdk.plugin.XLUserPlugin;
import com.mitanix.tools.data.SharedPreUtils;
import com.pelsarix.hsjg.xlcw.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppTest;

/** Jobs 2, 3 and 8: the splash, the game activity with the channel SDK, the bridge set-up. */
public class StartTest extends AppTest {

    @Test
    public void splashOpensTheGameActivityAfterTwoSeconds() {
        FlashActivity splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // After 1900 ms of looper time nothing has started; 200 ms more, 2100 ms in all, passes
        // the two-second delay, so by then the splash must have started UnityPlayerActivity and be
        // finishing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameActivityShowsThePlayerAndWiresTheChannelPlugins() {
        // The consent flag is stored before the activity starts; PrivacyPolicyTest starts the same
        // activity without it and gets the policy dialog instead.
        SharedPreUtils.putBoolean(app(), "game_user_protocol_agree", true);
        List<String> results = new ArrayList<>();
        // Records each SDK result as "code message", so the test can wait for code 0 with the init
        // success text.
        XLSDK.getInstance().setSDKListener(new IXLSDKListener() {
            @Override
            public void onResult(int code, String msg, Bundle result) {
                results.add(code + " " + msg);
            }
        });
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();

        // The Unity player must be the first child of the content view, the activity must be
        // UnityPlayer.currentActivity, and the window must carry FLAG_FULLSCREEN.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Reads each plugin singleton's private field by reflection: user, pay and analytics hold
        // the channel classes, while share and push hold the simple defaults.
        assertTrue(field(XLUserPlugin.class, "userPlugin", XLUserPlugin.getInstance()) instanceof YLUnionGameUser);
        assertTrue(field(XLPayPlugin.class, "payPlugin", XLPayPlugin.getInstance()) instanceof YLUnionGamePay);
        assertTrue(field(XLAnalyticsPlugin.class, "analyticsPlugin", XLAnalyticsPlugin.getInstance()) instanceof YLUnionGameAnalytics);
        assertTrue(field(XLSharePlugin.class, "sharePlugin", XLSharePlugin.getInstance()) instanceof SimpleDefaultShare);
        assertTrue(field(XLPushPlugin.class, "pushPlugin", XLPushPlugin.getInstance()) instanceof SimpleDefaultPush);

        // Once the channel's init success arrives through the listener, the analytics plugin's
        // init state must be true.
        waitFor("channel init result", () -> results.contains("0 SDK初始化成功"));
        assertTrue(XLAnalyticsPlugin.getInstance().getInitState());

        // setup() has already resumed the activity once, so pausing and resuming gives two
        // onResume log lines and one onPause.
        controller.pause().resume();
        assertEquals(2, logs("SDKHelper", "onResume").size());
        assertEquals(1, logs("SDKHelper", "onPause").size());
    }

    @Test
    public void setStrategyWiresTheBridgeToUnity() {
        // GameBridge is built after a game activity is running; _setStrategy("xlcw") picks the
        // NicePlayStrategy singleton, creates gameUtility and attaches an activity to
        // XLAndroidUtility.
        startGame();
        GameBridge bridge = new GameBridge("xlcw");
        bridge._setStrategy("xlcw");

        assertSame(NicePlayStrategy.getInstance(), bridge.currentStrategy);
        assertNotNull(bridge.gameUtility);
        assertNotNull(XLAndroidUtility.attachActivity);
        // Asking to log in again, with no login done in this test, sends OnLogin to Unity with
        // ErrorCode 1.
        bridge.currentStrategy._againOnLogin();
        assertEquals(1, lastUnity("OnLogin").optInt("ErrorCode"));
    }
}
