/*
 * Exercises game event reporting through the Unity bridge: isSelfSDK events go into the
 * ReportReissueDB queue and are posted to the server's /data endpoint, other events reach the
 * channel as log lines, and device info and step points produce rows. Tests start from an emptied
 * queue and count posts from a snapshot, while main-looper virtual time drives the retry timing.
 */
package com.mitanix.analytics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mitanix.analytics.uuid.DeviceHelper;
import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.tools.log.XlcwLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.List;

import testsupport.AppTest;

/** Job 19: game events through the own queue or the channel, device info, step points. */
public class AnalyticsTest extends AppTest {

    /**
     * Reads the private reportReissueDB field of the ReportManager singleton by reflection, so
     * tests can watch rows enter and leave the queue.
     */
    private ReportReissueDB queue() {
        return (ReportReissueDB) field(ReportManager.class, "reportReissueDB", ReportManager.getInstance(app()));
    }

    /**
     * Waits for the startup rows to be sent, so each test begins with nothing pending.
     */
    private IGameStrategy emptyQueue() {
        startGame();
        IGameStrategy unity = bridge();
        waitFor("queue sent", () -> queue().queryAll().isEmpty());
        return unity;
    }

    /**
     * isSelfSDK true routes the event to the own queue, and the item value keeps each row
     * distinct.
     */
    private static String event(int i) {
        return "{\"isSelfSDK\":true,\"type\":\"item_use\",\"item\":\"" + i + "\"}";
    }

    @Test
    public void ownEventsAreSentInBatchesAndDeletedOnSuccess() throws Exception {
        IGameStrategy unity = emptyQueue();
        int posts = received("/data").size();
        for (int i = 0; i < 25; i++) {
            unity._gameEvent(event(i));
        }
        waitFor("25 rows sent", () -> dataRows().stream().filter(r -> r.contains("item_use")).count() == 25);
        waitFor("queue emptied", () -> queue().queryAll().isEmpty());

        List<String> batches = received("/data").subList(posts, received("/data").size());
        JSONArray first = new JSONArray(batches.get(0).substring("/data ".length()));
        // The first batch carries 20 of the 25 rows, and each row gains the game id, the channel
        // merchant and client_time beyond the event's own fields.
        assertEquals(20, first.length());
        JSONObject row = first.getJSONObject(0);
        assertEquals("item_use", row.getString("type"));
        assertEquals(3, row.getInt("game"));
        assertEquals("YL1001", row.getString("chan_merchant"));
        assertTrue(row.has("client_time"));
    }

    @Test
    public void eventsQueuedWhileABatchIsInFlightAreSentOnce() {
        IGameStrategy unity = emptyQueue();
        int posts = received("/data").size();
        for (int i = 0; i < 10; i++) {
            unity._gameEvent(event(i));
        }
        // Holding the main queue keeps the first batch's response out until the next ten are queued.
        synchronized (Looper.getMainLooper().getQueue()) {
            // idle runs pending main-thread work to start the first send, and the loop then polls
            // until that post reaches the server while its reply stays blocked.
            idle();
            while (received("/data").size() == posts) {
                sleep();
            }
            for (int i = 10; i < 20; i++) {
                unity._gameEvent(event(i));
            }
        }
        waitFor("queue sent", () -> queue().queryAll().isEmpty());
        // Exactly 20 rows means the ten queued during the flight were neither dropped nor sent
        // again with the first ten.
        assertEquals(20, dataRows().stream().filter(r -> r.contains("item_use")).count());
    }

    @Test
    public void failedSendsStayQueuedAndBackOff() {
        IGameStrategy unity = emptyQueue();
        // The server rejects /data posts from here; finally restores it so the later steps and
        // other tests see it up.
        server.setDataDown(true);
        try {
            unity._gameEvent(event(1));
            for (int failures = 1; failures <= 5; failures++) {
                int expected = failures;
                // frequency counts the failed attempts for a row; the loop waits for each of the
                // first five in turn.
                waitFor("failure " + failures, () -> queue().queryAll().get(0).frequency == expected);
            }
            int posts = received("/data").size();
            // After five failures the wait grows: one virtual minute brings no new post, and only
            // the second minute brings the sixth attempt.
            advance(Duration.ofSeconds(60));
            sleep();
            assertEquals(posts, received("/data").size());
            advance(Duration.ofSeconds(60));
            waitFor("retry after two minutes", () -> received("/data").size() == posts + 1
                    && queue().queryAll().get(0).frequency == 6);
        } finally {
            server.setDataDown(false);
        }
        advance(Duration.ofSeconds(120));
        waitFor("sent once up", () -> queue().queryAll().isEmpty());
        assertEquals(1, dataRows().stream().filter(r -> r.contains("item_use")).count());
    }

    private static void advance(Duration time) {
        // Moves Robolectric's main-looper clock forward and runs the tasks due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void sleep() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void otherEventsGoToTheChannel() {
        XlcwLog.setDebug(true);
        IGameStrategy unity = emptyQueue();
        unity._gameEvent("{\"event\":\"role_create\",\"role_create_type\":\"1\",\"role_id\":\"r1\"}");
        unity._gameEvent("{\"event\":\"get_level\",\"level_amount\":\"10\"}");
        // Events without isSelfSDK map to channel calls: role_create to onCreateRole, get_level to
        // onNewbieTaskFinish, and custom events to eventReport with extra fields such as
        // factionId.
        unity._customReportEvent("{\"customEventName\":\"ad_joinguild\",\"adjCustomEventName\":\"g1\",\"roleId\":\"r1\",\"factionId\":\"f9\"}");

        assertEquals(1, logs("Xlcw_ReportEvent", "onCreateRole -> roleId:r1").size());
        assertEquals(1, logs("Xlcw_ReportEvent", "onNewbieTaskFinish").size());
        assertEquals(1, logs("SDKHelper", "eventReport ad_joinguild g1").size());
        assertTrue(logs("SDKHelper", "eventReport ad_joinguild").get(0).contains("factionId=f9"));
        assertTrue(queue().queryAll().isEmpty());
    }

    @Test
    public void aNewDeviceReportsItsInfoOnceItsCoreLevelArrives() {
        startGame();
        IGameStrategy unity = bridge();
        waitFor("device uuid", () -> DeviceHelper.getDeviceUUID() != null);
        unity._init();
        waitFor("device row", () -> dataRows().stream().anyMatch(r -> r.contains("\"type\":\"device\"")));

        // Only core_level 3 yields a row, with the level as the string "3"; 0 and the later 4 send
        // nothing, which leaves two device rows in total.
        unity._reportDeviceInfo("{\"core_level\":0}");
        unity._reportDeviceInfo("{\"core_level\":3}");
        unity._reportDeviceInfo("{\"core_level\":4}");
        waitFor("core level row", () -> dataRows().stream().anyMatch(r -> r.contains("\"core_level\":\"3\"")));
        sleep();
        assertEquals(2, dataRows().stream().filter(r -> r.contains("\"type\":\"device\"")).count());
    }

    @Test
    public void stepPointsAreSentOnceAndPointElevenWithoutNineIsFlagged() {
        IGameStrategy unity = emptyQueue();
        unity._login();
        unity._login();
        unity._gameEvent("{\"isSelfSDK\":true,\"type\":\"step_point\",\"point\":\"11\"}");
        unity._gameEvent("{\"isSelfSDK\":true,\"type\":\"step_point\",\"point\":\"11\"}");
        waitFor("queue sent", () -> queue().queryAll().isEmpty());

        // Two logins and two point-11 events give one row each with points 10210 and 10155, and
        // two rows with point 11.
        assertEquals(1, dataRows().stream().filter(r -> r.contains("\"point\":\"10210\"")).count());
        assertEquals(1, dataRows().stream().filter(r -> r.contains("\"point\":\"10155\"")).count());
        assertEquals(2, dataRows().stream().filter(r -> r.contains("\"point\":\"11\"")).count());
    }
}
