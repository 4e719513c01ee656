/*
 * Checks how UnityPlayer20Activity passes its lifecycle to the player, by counting the exact
 * "resume" and "pause" lines logged under tag UnityPlayer. A fixed window moves the player only
 * with resume and pause. In one test the unity.allow-resizable-window meta-data is set and the
 * activity is in multi-window mode, and there start and stop move the player too. The last test
 * checks that unloading sends the task back and that a new intent reaches the player.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import testsupport.AppTest;

/** Job 6: the player activity's multi-window rules, unload and new intents. */
public class UnityPlayer20ActivityTest extends AppTest {

    /**
     * Counts whole-message matches only, so a line such as "resume later" would not count as
     * "resume".
     */
    private static int count(String call) {
        return (int) ShadowLog.getLogsForTag("UnityPlayer").stream().filter(l -> l.msg.equals(call)).count();
    }

    @Test
    public void aFixedWindowResumesAndPausesWithTheActivity() {
        ActivityController<UnityPlayer20Activity> controller = Robolectric.buildActivity(UnityPlayer20Activity.class).setup();
        // After setup, which runs create, start and resume, resume has been logged twice; stop
        // adds nothing to the two pauses left by pause.
        assertEquals(2, count("resume"));
        controller.pause();
        assertEquals(2, count("pause"));
        controller.stop();
        assertEquals(2, count("pause"));
    }

    @Test
    public void aResizableWindowRunsFromStartToStop() throws Exception {
        PackageManager pm = app().getPackageManager();
        // The meta-data is written into the package manager's entry before the activity is built,
        // so it is already in place when the activity looks it up.
        ActivityInfo info = pm.getActivityInfo(new ComponentName(app(), UnityPlayer20Activity.class), PackageManager.GET_META_DATA);
        info.metaData = new Bundle();
        info.metaData.putBoolean("unity.allow-resizable-window", true);
        shadowOf(pm).addOrUpdateActivity(info);
        ActivityController<UnityPlayer20Activity> controller = Robolectric.buildActivity(UnityPlayer20Activity.class).create();
        // Multi-window mode is turned on between create and start, so it already holds when start
        // runs.
        shadowOf(controller.get()).setInMultiWindowMode(true);

        // Traced counts: start gives 1 resume, the first resume raises it to 3, pause gives 1
        // pause, the next resume gives 4, and pause then stop bring pauses to 3. Unlike the fixed
        // window, stop pauses the player here.
        controller.start();
        assertEquals(1, count("resume"));
        controller.resume();
        assertEquals(3, count("resume"));
        controller.pause();
        assertEquals(1, count("pause"));
        controller.resume();
        assertEquals(4, count("resume"));
        controller.pause().stop();
        assertEquals(3, count("pause"));
    }

    @Test
    public void unloadMovesToTheBackAndNewIntentsReachThePlayer() {
        UnityPlayer20Activity activity = Robolectric.buildActivity(UnityPlayer20Activity.class).setup().get();
        // Unloading the player sends the task to the back.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        Intent intent = new Intent("open.deeplink");
        // A second activity is given an intent with action "open.deeplink"; the player logs
        // exactly one line that contains the action.
        Robolectric.buildActivity(UnityPlayer20Activity.class).setup().newIntent(intent);
        assertEquals(1, ShadowLog.getLogsForTag("UnityPlayer").stream().filter(l -> l.msg.contains("open.deeplink")).count());
    }
}
