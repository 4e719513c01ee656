/*
 * Drives the crash handling that CrashUtils installs. An uncaught exception is written to a file
 * under cache/xlcw/crash_log, and its text is sent to Unity as OnUploadCrash, whose Data JSON
 * carries it in crash_log. It also reaches the daily log, and the crash file is deleted once
 * reported. The handler hands each crash on to the handler installed before it, and init reports
 * valid crash files left from an earlier run. Waits are needed because the reporting finishes
 * after the handler returns.
 */
package com.mitanix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitanix.bugly.BuglyCrashHelper;
import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.tools.io.FileUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import testsupport.AppTest;

/** Job 31: crash logs reported to Unity, and Bugly. */
public class CrashTest extends AppTest {

    private static File crashDir() {
        return new File(app().getCacheDir(), "xlcw/crash_log");
    }

    @Test
    public void anUncaughtCrashIsLoggedAndReportedToUnity() throws Exception {
        startGame();
        bridge();
        // Calls the handler that startGame installed directly, with a cause chained so both
        // exceptions should appear in the log.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom", new ArithmeticException("cause")));
        waitFor("OnUploadCrash", () -> !unity("OnUploadCrash").isEmpty());

        String log = new JSONObject(lastUnity("OnUploadCrash").getString("Data")).getString("crash_log");
        // The crash log starts with app and channel details before the stack traces.
        assertTrue(log, log.contains("App PackageName     : com.pelsarix.hsjg.xlcw")
                && log.contains("Xlcw Channel        : YL1001")
                && log.contains("java.lang.IllegalStateException: boom")
                && log.contains("java.lang.ArithmeticException: cause"));
        // The crash file is deleted only after it has been reported.
        waitFor("crash file deleted", () -> crashDir().list().length == 0);
        String today = "Android-" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".log";
        assertTrue(FileUtils.readStringFile(new File(AppPackageInfo.getAppExternalFilesDirPath(), today).getPath())
                .contains("IllegalStateException: boom"));
    }

    @Test
    public void eachCrashInAnAppThreadReachesUnityWhenItHappens() throws Exception {
        startGame();
        bridge();
        // Twenty crashes in turn, each thrown on a new thread, must each reach Unity before the
        // next one starts.
        for (int crashes = 1; crashes <= 20; crashes++) {
            String message = "crash " + crashes;
            Thread thread = new Thread(() -> {
                throw new IllegalStateException(message);
            });
            thread.start();
            thread.join();
            // A copy of the loop counter, because the lambda below needs an effectively final
            // value.
            int reported = crashes;
            // The number of reports must match the crashes so far, so a lost or doubled report
            // stops the wait.
            waitFor(message, () -> unity("OnUploadCrash").size() == reported);
            assertTrue(lastUnity("OnUploadCrash").getString("Data").contains("IllegalStateException: " + message));
            waitFor("crash file deleted", () -> crashDir().list().length == 0);
        }
    }

    /** Whether the crash is in a crash file or has already reached Unity from one. */
    private static boolean crashRecorded(String message) {
        String[] names = crashDir().list();
        // list() gives null when the folder is missing or is a plain file, so it is treated as
        // empty.
        for (String name : names == null ? new String[0] : names) {
            if (FileUtils.readStringFile(new File(crashDir(), name).getPath()).contains(message)) {
                return true;
            }
        }
        // Falls back to the Unity messages, because the file may already have been reported and
        // deleted.
        return unity("OnUploadCrash").toString().contains(message);
    }

    @Test
    public void theDefaultHandlerGetsEachCrashOnceItsFileIsWritten() throws Exception {
        startGame();
        bridge();
        List<Boolean> written = new ArrayList<>();
        // Installed before CrashUtils.init so CrashUtils sees it as the handler to pass crashes on
        // to, and it records whether each crash was already written down.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> written.add(crashRecorded(e.getMessage())));
        CrashUtils.init(app());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The first crash has been written to a file or reported when the handler sees it, so true
        // is recorded.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("written first"));
        waitFor("crash file deleted", () -> crashDir().list().length == 0);

        FileUtils.deleteFile(crashDir());
        // A plain file in place of the crash folder makes the crash file impossible to write.
        FileUtils.writeStringFile(crashDir().getPath(), "a file where the folder belongs");
        // The previous handler is still called without a crash file and records false, giving the
        // expected list true, false.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("no crash file"));
        assertEquals(Arrays.asList(true, false), written);
    }

    @Test
    public void crashesLeftByAnEarlierRunAreReportedAtInit() throws Exception {
        startGame();
        assertTrue(crashDir().mkdirs());
        FileUtils.writeStringFile(new File(crashDir(), "2026-12-01-10-00-00.log").getPath(), "old crash");
        FileUtils.writeStringFile(new File(crashDir(), "2026-12-01-10-00-01.log").getPath(), "");
        FileUtils.writeStringFile(new File(crashDir(), "notes.txt").getPath(), "not a crash");
        // At init, only the non-empty .log file is reported: the empty .log and notes.txt are
        // skipped and left in place.
        CrashUtils.init(app());
        waitFor("OnUploadCrash", () -> !unity("OnUploadCrash").isEmpty());

        assertEquals("old crash\n", new JSONObject(lastUnity("OnUploadCrash").getString("Data")).getString("crash_log"));
        // The reported file is deleted afterwards.
        waitFor("reported file deleted", () -> !new File(crashDir(), "2026-12-01-10-00-00.log").exists());
        assertTrue(new File(crashDir(), "2026-12-01-10-00-01.log").exists());
        assertTrue(new File(crashDir(), "notes.txt").exists());
    }

    @Test
    public void buglyDeclinesWithoutAnAppIdAndKeepsTheUserIdForLater() {
        // An empty app id makes init return false.
        assertFalse(BuglyCrashHelper.init(app(), ""));
        BuglyCrashHelper.setBuglyUserId("u1");
        // An empty user id is ignored, so "u1" stays pending in the static field, which is read
        // with a null target.
        BuglyCrashHelper.setBuglyUserId("");
        assertEquals("u1", field(BuglyCrashHelper.class, "mPendingSetBuglyUserId", null));
    }
}
