/*
 * Builds the two player activities under Robolectric and checks player start-up and input
 * forwarding, the screen and memory messages sent to Unity, and that a restart finishes the
 * activity, kills the process and relaunches FlashActivity.
 */
package com.mitanix.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.mitanix.best.oversea.api.unity.GameBridge;
import com.pelsarix.hsjg.xlcw.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import testsupport.AppTest;

/** Jobs 5, 7 and 28: the plain player activity, screen and memory messages, restarting the app. */
public class ActivitiesTest extends AppTest {

    @Test
    public void plainPlayerActivityStartsThePlayerAndPassesInput() {
        // This is the plain activity in this package, not the imported one used by the other
        // tests.
        com.mitanix.best.UnityPlayerActivity activity =
                Robolectric.buildActivity(com.mitanix.best.UnityPlayerActivity.class).setup().get();
        // Setup creates the player once with gles_mode 1 and resumes it once.
        assertEquals(1, logs("UnityPlayer", "init gles_mode=1 trueColor8888=false").size());
        assertEquals(1, logs("UnityPlayer", "resume").size());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // A key event built from a character string counts as input too, which makes three
        // injectEvent lines together with the touch.
        activity.dispatchKeyEvent(new KeyEvent(0, "abc", 0, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(3, logs("UnityPlayer", "injectEvent").size());

        activity.RestartApp();
        assertTrue(activity.isFinishing());
        // Waits for the recorded killProcess of this process, since the kill does not happen
        // within the call.
        waitFor("relaunch", () -> ShadowProcess.wasKilled(Process.myPid()));
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlashActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void screenAndMemoryChangesReachUnity() throws Exception {
        // Marks the user protocol as agreed before the activity is built.
        com.mitanix.tools.data.SharedPreUtils.putBoolean(app(), "game_user_protocol_agree", true);
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        new GameBridge("xlcw")._setStrategy("xlcw");
        UnityPlayerActivity activity = controller.get();

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = 800;
        landscape.screenHeightDp = 400;
        // An 800x400 dp landscape change is sent to Unity as OnConfigurationChanged.
        controller.configurationChange(landscape);
        JSONObject changed = lastUnity("OnConfigurationChanged");
        assertEquals(0, changed.getInt("ErrorCode"));
        JSONObject screen = new JSONObject(changed.getString("Data"));
        float density = activity.getResources().getDisplayMetrics().density;
        // The width is converted with the same rounding as dip2px: at density 2.0, 800 dp gives
        // 1600 px.
        assertEquals((int) (800 * density + 0.5f), screen.getInt("screen_width"));
        assertTrue(screen.has("is_notch_screen") && screen.has("status_bar_height"));

        activity.onLowMemory();
        assertEquals(0, lastUnity("OnLowMemory").getInt("ErrorCode"));
        activity.onTrimMemory(15);
        // Trim level 15 arrives as the string "15" inside Data.
        assertEquals("15", new JSONObject(lastUnity("OnTrimMemory").getString("Data")).getString("level"));
    }

    @Test
    public void restartAppRelaunchesFromTheBridge() {
        UnityPlayerActivity activity = startGame();
        GameBridge bridge = new GameBridge("xlcw");
        bridge._setStrategy("xlcw");
        // Here the restart is triggered through the bridge's gameUtility rather than on the
        // activity.
        bridge.gameUtility._restartApp();
        assertTrue(activity.isFinishing());
        waitFor("relaunch", () -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(FlashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
