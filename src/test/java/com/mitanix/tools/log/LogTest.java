/*
 * Checks how XlcwLog routes messages and how LogArchive stores them. Logcat entries use tags
 * prefixed with "Xlcw_", and a debug switch lets more levels through. Archived entries collect in
 * memory and are written to a daily file named Android-yyyyMMdd.log and to Android.log in the
 * external files directory. That happens on onPause or as soon as the buffer fills.
 * LogArchive.init keeps the previous day's file and copies it to Android/Log under the external
 * cache, while an older daily file is removed from both places. One test runs eight threads at
 * once to check that no entry is lost or mixed with another.
 */
package com.mitanix.tools.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.tools.io.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import testsupport.AppTest;

/** Job 32: log levels, the debug switch and the log archive. */
public class LogTest extends AppTest {

    /**
     * Builds the daily log name for today shifted by offset days, in the same yyyyMMdd form the
     * archive uses.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return "Android-" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime()) + ".log";
    }

    private static File files(String name) {
        return new File(AppPackageInfo.getAppExternalFilesDirPath(), name);
    }

    private static String read(File file) {
        return FileUtils.readStringFile(file.getPath());
    }

    @Test
    public void levelsReachLogcatAndTheArchiveByTheirRules() {
        XlcwLog.publicI("T", "public-1");
        XlcwLog.protectedI("T", "protected-1");
        XlcwLog.privateI("T", "private-1");
        XlcwLog.publicV("T", "verbose-1");
        // With debug off, only two of the four calls reach logcat under the tag Xlcw_T.
        assertEquals(2, ShadowLog.getLogsForTag("Xlcw_T").size());

        // Turning debug on lets both the protected warning and the private error through, so the
        // count rises by two to four.
        XlcwLog.setDebug(true);
        XlcwLog.protectedW("T", "protected-2");
        XlcwLog.privateE("T", "private-2");
        assertEquals(4, ShadowLog.getLogsForTag("Xlcw_T").size());

        // Forces the buffered entries out to the daily file and Android.log.
        LogArchive.onPause();
        String today = read(files(day(0)));
        assertTrue(today.contains(" I/T : public-1") && today.contains(" I/T : protected-1")
                && today.contains(" W/T : protected-2"));
        // Private entries are never archived, even with debug on, and the public verbose entry is
        // not archived either.
        assertFalse(today.contains("private-") || today.contains("verbose-1"));
        assertTrue(read(files("Android.log")).contains("public-1"));
    }

    @Test
    public void archiveFlushesWhenFullAndAppendsToTheDailyFiles() {
        LogArchive.onPause();
        String first = read(files(day(0)));
        // After a flush, the daily file starts with a line of 13 digits.
        assertTrue(first.matches("(?s)\\d{13}\n.*"));
        StringBuilder big = new StringBuilder();
        // 2000 copies of a 61-character chunk make a 122,000-character message, large enough to
        // fill the archive buffer.
        for (int i = 0; i < 2000; i++) {
            big.append("0123456789012345678901234567890123456789012345678901234567890");
        }
        XlcwLog.publicD("T", "marker-a");
        // marker-a stays in memory until something flushes it.
        assertFalse(read(files(day(0))).contains("marker-a"));
        XlcwLog.publicD("T", big.toString());
        String daily = read(files(day(0)));
        // The overflow flush appends to the daily file: the earlier content is still at its start
        // and marker-a now follows it.
        assertTrue(daily.startsWith(first.trim()) && daily.contains("marker-a"));
        assertTrue(read(files("Android.log")).contains("marker-a"));
    }

    @Test
    public void aPauseWithNothingNewKeepsAndroidLog() {
        XlcwLog.publicI("T", "kept-1");
        LogArchive.onPause();
        // A second pause with nothing new in the buffer must not empty Android.log.
        LogArchive.onPause();
        assertTrue(read(files("Android.log")).contains("kept-1"));
    }

    @Test
    public void threadsLoggingTogetherKeepEachEntryWithItsTime() throws Exception {
        Thread[] threads = new Thread[8];
        for (int t = 0; t < threads.length; t++) {
            String name = "t" + t;
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 2000; i++) {
                    // The message already carries the "T : " tag prefix, and the archive adds a
                    // time stamp and the level letter in front of it.
                    LogArchive.logger(Log.INFO, "T : " + name + "-entry-" + i);
                    // Each thread also flushes on every 20th entry (i = 0, 20, …, 1980), which is
                    // 100 flushes per thread, racing with the other threads' writes.
                    if (i % 20 == 0) {
                        LogArchive.onPause();
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        LogArchive.onPause();
        long entries = 0;
        for (String line : read(files(day(0))).split("\n")) {
            if (line.contains("-entry-")) {
                // Every entry line must be one whole time-stamped entry, so an entry split or
                // merged with another thread's fails here.
                assertTrue(line, line.matches("\\d{2}:\\d{2}:\\d{2}:\\d{3} I/T : t\\d-entry-\\d+"));
                entries++;
            }
        }
        // 8 threads times 2000 entries gives 16000, so no entry was dropped or written twice.
        assertEquals(16000, entries);
    }

    @Test
    public void olderDailyLogsAreArchived() {
        File yesterday = files(day(-1));
        File old = files("Android-20200101.log");
        FileUtils.writeStringFile(yesterday.getPath(), "yesterday");
        FileUtils.writeStringFile(old.getPath(), "long ago");
        FileUtils.writeStringFile(files(day(0)).getPath(), "today");
        File cache = new File(AppPackageInfo.getAppExternalCacheDirPath(), "Android/Log");

        LogArchive.init();

        // Both today's and yesterday's files stay in the files directory.
        assertTrue(files(day(0)).exists() && yesterday.exists());
        // Yesterday's file is copied to the cache archive, where it reads back with a trailing
        // newline.
        assertEquals("yesterday\n", read(new File(cache, yesterday.getName())));
        // The much older daily file is deleted and not copied.
        assertFalse(old.exists());
        assertFalse(new File(cache, old.getName()).exists());
    }
}
