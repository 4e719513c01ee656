/*
 * Opens the loading dialog on the game activity and follows its progress bar through preset steps,
 * true progress and closing. Looper time moves in fixed steps with tick, or through waitFor where
 * a condition only has to be met.
 */
package com.mitanix.bestgameload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.AppTest;

/** Job 30: the loading screen driven by Unity. */
public class LoadingClassTest extends AppTest {

    /**
     * Advances main-looper time by the given milliseconds, running whatever falls due.
     */
    private static void tick(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void presetAndTrueProgressFillTheBarUntilClosed() {
        Activity activity = startGame();
        LoadingClass loading = new LoadingClass();
        loading.openLoading(activity);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        XlcwProgressBar bar = dialog.findViewById(R.id.xlcw_loading_best_progressbar);
        // The bar's maximum is 10000, so a true progress of 20 is drawn as 2000.
        assertEquals(10000, bar.getMax());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.xlcw_best_loadingscroll_shine).getVisibility());

        // Two preset schedules are set before any true progress. After 40 ms the bar shows 2000
        // and holds it for 2000 ms more.
        loading.setPercentAndTime("30,60,100", "1,1,1");
        loading.setPercentAndTime("50,40", "1,1");
        loading.setTrueProgress("20");
        tick(40);
        assertEquals(2000, bar.getProgress());
        tick(2000);
        assertEquals(2000, bar.getProgress());

        // At a true progress of 30 the bar passes 3000 without being full, then fills to 10000 and
        // isThreadRun is cleared.
        loading.setTrueProgress("30");
        waitFor("preset moves past the first step", () -> bar.getProgress() > 3000);
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() < 10000);
        waitFor("full bar", () -> bar.getProgress() == 10000);
        assertFalse((Boolean) field(LoadingClass.class, "isThreadRun", loading));

        loading.closeLoading(activity);
        idle();
        assertFalse(dialog.isShowing());
        loading.setTrueProgress("50");
        // After closing, a new true progress leaves sCurrentProgress at 0.
        assertEquals(0, (int) (Integer) field(LoadingClass.class, "sCurrentProgress", loading));
    }
}
