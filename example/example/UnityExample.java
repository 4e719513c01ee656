package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.mitanix.best.FlashActivity;
import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.IGameStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import platform.PlatformServer;

/**
 * The start: Android (Robolectric) starts the app's Application, then the LAUNCHER FlashActivity,
 * which opens the game activity; the user agrees to the privacy policy. Then this example plays
 * Unity's C# part and no more: it makes the bridge, calls the strategy as Unity would and prints
 * each message that reaches Unity. The platform stand-in runs on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    private int printed;

    @Test
    public void start() throws Exception {
        PlatformServer platform = new PlatformServer(PlatformServer.DEFAULT_PORT,
                PlatformServer.DEFAULT_APP_SECRET, PlatformServer.DEFAULT_SALT);
        platform.start();
        try {
            Activity splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
            run(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("FlashActivity opened " + next.getComponent().getClassName());
            Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            ShadowDialog.getLatestDialog().findViewById(com.pelsarix.hsjg.xlcw.R.id.privacy_policy_agree).performClick();
            System.out.println("privacy policy agreed on " + game.getClass().getName());
            run(Duration.ofMillis(200));

            GameBridge bridge = new GameBridge("xlcw");
            bridge._setStrategy("xlcw");
            IGameStrategy unity = bridge.currentStrategy;

            call("_init", () -> unity._init());
            call("_initHost", () -> unity._initHost("{}"));
            call("_login", unity::_login);
            String role = "{\"serverId\":\"1001\",\"serverName\":\"S1001\",\"roleId\":\"r100\",\"roleName\":\"Hero\","
                    + "\"roleLevel\":\"12\",\"vipLevel\":\"1\"}";
            call("_startGame", () -> unity._startGame(role));
            call("_pay", () -> unity._pay("{\"goodId\":\"gem60\",\"productId\":\"gem60\",\"productName\":\"60 gems\","
                    + "\"productNumber\":\"1\",\"price\":6,\"roleId\":\"r100\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
                    + "\"version\":\"1.0.0\"}"));
        } finally {
            platform.stop();
        }
    }

    private void call(String name, Runnable call) {
        System.out.println("Unity calls " + name);
        call.run();
        run(Duration.ofSeconds(1));
    }

    /** Lets the app's main thread and its background work run, then prints what reached Unity. */
    private void run(Duration time) {
        long end = SystemClock.uptimeMillis() + time.toMillis();
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        java.util.List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
        for (; printed < messages.size(); printed++) {
            System.out.println("  -> Unity: " + messages.get(printed).msg);
        }
    }
}
