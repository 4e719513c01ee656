/*
 * Base class for these Robolectric tests. It starts one PlatformServer that lives for the whole
 * JVM and offers helpers that start the game, build the Unity bridge, read what reached Unity from
 * the log and drive the main looper. After each test it writes the app's static fields back to
 * their start values. Each instance records how many requests and data rows the server already
 * held, so received and dataRows show only what this test caused. The usual order is startGame or
 * initGame, then bridge calls, then waitFor or idle until results land, then assertions.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.tools.data.SharedPreUtils;
import com.pelsarix.hsjg.xlcw.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * The app as Android starts it under Robolectric, with the platform stand-in on 127.0.0.1.
 * The app keeps its state in statics; they are put back after each test so the next
 * Application starts as on a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Created once and never cleared, so its lists keep growing across tests; the marks below
     * slice out one test's share.
     */
    protected static PlatformServer server;

    /**
     * JUnit builds a new instance for each test method, so this is the server's request count at
     * the start of that test.
     */
    private final int receivedMark;
    private final int dataMark;

    /**
     * The server must exist before the marks are read, so it is started first.
     */
    protected AppTest() {
        startServer();
        receivedMark = server.received().size();
        dataMark = server.dataRows().size();
    }

    /** The requests the platform stand-in received during this test on the path, as "path query-or-body". */
    protected List<String> received(String path) {
        List<String> found = new ArrayList<>();
        // Requests before receivedMark belong to earlier tests. The trailing space in the prefix
        // keeps "/welfare/info" from also matching a longer path that starts with it.
        for (String request : server.received().subList(receivedMark, server.received().size())) {
            if (request.startsWith(path + " ")) {
                found.add(request);
            }
        }
        return found;
    }

    /** The analytics rows the data server received during this test. */
    protected List<String> dataRows() {
        List<String> all = server.dataRows();
        // Rows before dataMark came from earlier tests and are cut off.
        return all.subList(dataMark, all.size());
    }

    /**
     * Synchronized together with the null check, so the server is built and started only once. A
     * start failure is rethrown unchecked, which makes the test fail when it is constructed.
     */
    private static synchronized void startServer() {
        if (server == null) {
            try {
                server = new PlatformServer(PlatformServer.DEFAULT_PORT, PlatformServer.DEFAULT_APP_SECRET,
                        PlatformServer.DEFAULT_SALT);
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The game activity after the user agreed to the privacy policy on an earlier start. */
    protected UnityPlayerActivity startGame() {
        // Consent must be in preferences before setup runs the lifecycle, because the activity
        // starts the channel SDK only after consent.
        SharedPreUtils.putBoolean(app(), "game_user_protocol_agree", true);
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // setup returns before init completes, because the channel SDK answers init later on the
        // main thread; waitFor runs the looper until the analytics plugin reports init.
        waitFor("channel SDK init", () -> com.mitanix.sdk.plugin.XLAnalyticsPlugin.getInstance().getInitState());
        return activity;
    }

    /** What Unity's C# does: a GameBridge for the "xlcw" object, then its strategy. */
    protected static IGameStrategy bridge() {
        GameBridge bridge = new GameBridge("xlcw");
        // _setStrategy picks the strategy for "xlcw", which is then read straight from the public
        // currentStrategy field.
        bridge._setStrategy("xlcw");
        return bridge.currentStrategy;
    }

    /** The game activity with _init done: config loaded, OnInit 0 sent. */
    protected IGameStrategy initGame() {
        startGame();
        IGameStrategy strategy = bridge();
        // OnInit is not sent synchronously by _init, so the log is polled until at least one
        // OnInit message appears.
        strategy._init();
        waitFor("OnInit", () -> !unity("OnInit").isEmpty());
        return strategy;
    }

    /** Each message that reached Unity for the function, in order. */
    protected static List<JSONObject> unity(String function) {
        List<JSONObject> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            try {
                // The JSON starts after the first space. When there is no space, indexOf gives -1,
                // substring(0) keeps the whole message, and lines that do not parse are skipped.
                JSONObject json = new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1));
                if (function.equals(json.optString("FunctionName"))) {
                    found.add(json);
                }
            } catch (Exception ignored) {
            }
        }
        return found;
    }

    protected static JSONObject lastUnity(String function) {
        List<JSONObject> all = unity(function);
        // Gives null when nothing has reached Unity for the function, so a chained getString fails
        // with a NullPointerException rather than a clear assertion.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The log lines of a tag that contain the text. */
    protected static List<String> logs(String tag, String contains) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(contains)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    /** Runs the main looper, its clock running five times as fast as real time, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 20 s of wall time. Each round moves the looper clock on 100 ms and then
        // sleeps 20 ms, which gives the five-to-one ratio and lets background threads post. A
        // condition that is already true returns before any idling.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the action, which must end the process: the kill and System.exit(0) are caught here. */
    protected static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // checkExit throws, so System.exit comes back as a SecurityException carrying the status.
        // The empty checkPermission allows everything else, including putting the previous manager
        // back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            // fail throws AssertionError, which is not a SecurityException, so it escapes the
            // catch and fails the test.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so an unexpected exception from the action does not leave exits
            // blocked for later tests.
            System.setSecurityManager(previous);
        }
        // Besides exit 0, Robolectric must have recorded a kill of this process's own pid.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    protected static void idle() {
        // Runs only the tasks already due at the looper's current time, without moving its clock
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Object field(Class<?> clazz, String name, Object target) {
        try {
            // Only fields declared on clazz itself are found, not inherited ones, and private ones
            // are included. Pass null as target for a static field.
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each row holds a class name, a static field name and the value written back after the test.
     * A null value clears the field; a boolean field gets the text parsed; any other field gets
     * the String as is, so rows like DefaultServerId need String fields.
     */
    private static final String[][] STATICS = {
            {"com.mitanix.sdk.XLSDK", "instance", null},
            {"com.mitanix.sdk.PluginFactory", "instance", null},
            {"com.mitanix.sdk.plugin.XLUserPlugin", "instance", null},
            {"com.mitanix.sdk.plugin.XLPayPlugin", "instance", null},
            {"com.mitanix.sdk.plugin.XLSharePlugin", "instance", null},
            {"com.mitanix.sdk.plugin.XLAnalyticsPlugin", "instance", null},
            {"com.mitanix.sdk.plugin.XLPushPlugin", "instance", null},
            {"com.mitanix.best.NicePlayStrategy", "nicePlayStrategy", null},
            {"com.mitanix.best.UnityPlayProxy", "mInstance", null},
            {"com.mitanix.best.UnityPlayProxy", "msgHandle", null},
            {"com.mitanix.sdk.data.InitAllConfigInfo", "instance", null},
            {"com.mitanix.sdk.data.GameRoleInfo", "instance", null},
            {"com.mitanix.sdk.data.ReportBillingInfo", "instance", null},
            {"com.mitanix.sdk.channel.YLUnionGameSdk", "instance", null},
            {"com.mitanix.analytics.XlcwAnalytics", "instance", null},
            {"com.mitanix.analytics.XlcwAnalytics", "sContext", null},
            {"com.mitanix.analytics.report.ReportManager", "instance", null},
            {"com.mitanix.tools.data.SharedPreUtils", "DEFAULT_SP", null},
            {"com.mitanix.analytics.uuid.DeviceHelper", "uuid", null},
            {"com.mitanix.analytics.uuid.DeviceHelper", "newDevice", "false"},
            {"com.mitanix.analytics.uuid.DeviceHelper", "isInit", "false"},
            {"com.mitanix.analytics.uuid.DeviceHelper", "isEmptyFirstOAID", "true"},
            {"com.mitanix.best.oversea.api.unity.photo.XLAndroidUtility", "attachActivity", null},
            {"com.mitanix.best.oversea.api.unity.photo.XLAndroidUtility", "mInstance", null},
            {"com.mitanix.best.oversea.api.unity.SendMsgUnity", "mInstance", null},
            {"com.unity3d.player.UnityPlayer", "currentActivity", null},
            {"com.unity3d.player.MultiWindowSupport", "lastMultiWindowMode", "false"},
            {"com.mitanix.util.DeviceLockUtil", "isQueryCompleted", "false"},
            {"com.mitanix.util.DeviceLockUtil", "isRunning", "false"},
            {"com.mitanix.screenadapter.ScreenAdapterParams", "hasSetParams", "false"},
            {"com.mitanix.best.BaseConfigs", "DefaultServerId", "1"},
            {"com.mitanix.best.BaseConfigs", "DefaultServerName", "S001"},
            {"com.mitanix.best.BaseConfigs", "DefaultAreaId", "1"},
            {"com.mitanix.tools.log.XlcwLog", "SHOW_STATE", "false"},
            {"com.mitanix.tools.log.LogArchive", "sLogBuffer", null},
            {"com.minozo.overseas.sdk.SDKHelper", "callBack", null},
            {"com.minozo.overseas.sdk.SDKHelper", "activity", null},
            {"com.mitanix.trackbehavior.BehaviorTrackHelper", "reportUrl", null},
            {"com.qk.plugin.customservice.QKCustomService", "instance", null},
    };

    @After
    public void resetProcess() throws Exception {
        // Cleared so that a handler installed during the test does not catch exceptions in the
        // next one.
        Thread.setDefaultUncaughtExceptionHandler(null);
        for (String[] entry : STATICS) {
            Field field = Class.forName(entry[0]).getDeclaredField(entry[1]);
            field.setAccessible(true);
            Object value = entry[2];
            if (field.getType() == boolean.class) {
                // parseBoolean turns "true" into true and anything else, null included, into
                // false.
                value = Boolean.parseBoolean(entry[2]);
            }
            // A class or field listed above that no longer exists makes this teardown throw, which
            // fails the test that just ran.
            field.set(null, value);
        }
        // System properties also outlive the test, so this one is cleared too.
        System.clearProperty("xlcw.scan.result");
        Log.i("AppTest", "process reset");
    }
}
