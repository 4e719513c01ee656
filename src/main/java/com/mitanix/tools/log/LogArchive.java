/*
 * Buffers log lines in memory and writes them to a daily file named Android-yyyyMMdd.log in the
 * app's external files directory, keeping a combined Android.log beside it. Entries pass through
 * logger, which adds a timestamp and level and appends them to a shared buffer. readyToSave writes
 * the buffer when it passes 100000 characters, when onPause runs, or through appendWriteNow.
 * appendWrite appends to today's file: on the first write of a day it rebuilds Android.log from
 * yesterday's and today's files, otherwise it appends the same text to Android.log. init moves
 * older daily files into a cache Android/Log directory and deletes cached files from earlier
 * months.
 */
package com.mitanix.tools.log;

import android.text.TextUtils;
import android.util.Log;

import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.tools.io.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LogArchive {

    /**
     * Log.VERBOSE is below DEBUG, so verbose entries are dropped by logger(int, String).
     */
    private static final int LIMIT_LOG_LEVEL = Log.DEBUG;
    private static final String TAG = "LogArchive";
    /**
     * Character count past which logger writes the buffer to disk.
     */
    private static final int LOG_BUFFER_MAX_LENGTH = 100000;
    /**
     * A fixed locale keeps the digits in timestamps and file names independent of the device's
     * locale.
     */
    private static final Locale sLocaleLocation = Locale.CHINA;
    private static final DateFormat sDateTimeFormat = new SimpleDateFormat("HH:mm:ss:SSS", sLocaleLocation);

    /**
     * Pending text not yet written; created lazily in logger and replaced by a fresh buffer on
     * each write.
     */
    private static StringBuffer sLogBuffer;

    /**
     * Writes whatever is buffered, so entries below the size limit still reach disk.
     */
    public static void onPause() {
        readyToSave();
    }

    /**
     * logger and readyToSave are synchronized on the class, so threads that log at the same time
     * share the date formatter and the buffer safely, and no entry is lost to a flush.
     */
    static synchronized void logger(int nPriority, String logInfo) {

        if (nPriority < LIMIT_LOG_LEVEL) {
            return;
        }

        String strLevel;
        switch (nPriority) {
            case Log.VERBOSE:
                strLevel = "V";
                break;
            case Log.DEBUG:
                strLevel = "D";
                break;
            case Log.INFO:
                strLevel = "I";
                break;
            case Log.WARN:
                strLevel = "W";
                break;
            case Log.ERROR:
                strLevel = "E";
                break;
            case Log.ASSERT:
                strLevel = "WTF";
                break;
            default:
                strLevel = "U";
                break;
        }

        // E.g. an entry reads "14:03:07:042 W/" followed by logInfo.
        String text = sDateTimeFormat.format(new Date()) + " " + strLevel + "/" + logInfo;
        logger(text);
    }

    static synchronized void logger(String text) {
        if (sLogBuffer == null) {
            sLogBuffer = new StringBuffer();
        }
        // Each entry is preceded by a newline, so a written chunk starts with "\n" and has none at
        // its end.
        sLogBuffer.append("\n").append(text);
        // The check runs after appending, so a chunk can exceed LOG_BUFFER_MAX_LENGTH by up to one
        // entry.
        if (sLogBuffer != null && sLogBuffer.length() > LOG_BUFFER_MAX_LENGTH) {
            readyToSave();
        }
    }

    private static synchronized void readyToSave() {
        // An empty buffer is not written, since empty text would rebuild Android.log from no files.
        if (sLogBuffer != null && sLogBuffer.length() > 0) {
            // The text is taken and the buffer reset before writing, so this chunk is not written
            // again by a later call.
            String s = sLogBuffer.toString();
            sLogBuffer = null;
            sLogBuffer = new StringBuffer();
            appendWrite(s);
        }
    }

    /**
     * Adds text with no timestamp or level, then writes the whole buffer at once, including
     * earlier pending entries.
     */
    public static void appendWriteNow(String text) {
        logger(text);
        if (sLogBuffer != null && sLogBuffer.length() > 0) {
            readyToSave();
        }
    }

    /**
     * Does nothing unless both the external files and cache directory paths are available and the
     * files directory exists.
     */
    public static void init() {
        XlcwLog.privateD(TAG, "init");
        String appExternalFilesDirPath = AppPackageInfo.getAppExternalFilesDirPath();
        if (TextUtils.isEmpty(appExternalFilesDirPath)) {
            return;
        }
        XlcwLog.privateD(TAG, "appExternalFilesDirPath:" + appExternalFilesDirPath);

        String appExternalCacheDirPath = AppPackageInfo.getAppExternalCacheDirPath();
        if (TextUtils.isEmpty(appExternalCacheDirPath)) {
            return;
        }
        XlcwLog.privateD(TAG, "appExternalCacheDirPath:" + appExternalCacheDirPath);

        File filesDir = new File(appExternalFilesDirPath);
        if (!filesDir.exists()) {
            return;
        }
        File[] files = filesDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Only daily files are selected, so Android.log itself is never moved or deleted
                // here.
                return filename.matches("Android-[0-9]{8}.log");
            }
        });
        if (files != null && files.length > 0) {
            // Archive directory <cache>/Android/Log; it is not created here, since copyFile and
            // renameFile create the parent directories.
            File cacheFilesDir = new File(appExternalCacheDirPath + File.separator + "Android" + File.separator + "Log");
            Date date = new Date();
            String todayLogFileName = getTodayLogFileName(date);
            String yesterdayLogFileName = getYesterdayLogFileName(date);
            XlcwLog.privateD(TAG, "todayLogFileName:" + todayLogFileName);
            XlcwLog.privateD(TAG, "yesterdayLogFileName:" + yesterdayLogFileName);
            for (File file : files) {
                String fileName = file.getName();
                String filePath = file.getAbsolutePath();
                XlcwLog.privateD(TAG, "fileName:" + fileName + " filePath:" + filePath);
                // Today's file is still being appended to, so it stays in place.
                if (fileName.equals(todayLogFileName)) {
                    XlcwLog.privateV(TAG, "todayLog continue:" + file);
                    continue;
                }
                File cacheFile = new File(cacheFilesDir, file.getName());
                XlcwLog.privateD(TAG, "cacheFile:" + cacheFile);
                // Yesterday's file is copied rather than moved, because appendWrite reads it when
                // rebuilding Android.log; an existing cache copy is not overwritten.
                if (fileName.equals(yesterdayLogFileName)) {
                    if (!cacheFile.exists()) {
                        try {
                            FileUtils.copyFile(file, cacheFile);
                            XlcwLog.privateV(TAG, "yesterday copyFile:" + filePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    continue;
                }
                if (fileName.startsWith("Android-") && fileName.endsWith(".log")) {
                    // An older file is deleted when a copy with the same name is already archived,
                    // and moved into the cache otherwise.
                    if (cacheFile.exists()) {
                        FileUtils.deleteFile(file);
                        XlcwLog.privateV(TAG, "other deleteFile:" + filePath);
                    } else {
                        try {
                            boolean b = FileUtils.renameFile(file, cacheFile);
                            XlcwLog.privateV(TAG, "other renameFile:" + filePath + " b:" + b);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The cache directory exists only if something was archived into it now or earlier.
            if (!cacheFilesDir.exists()) {
                return;
            }
            File[] cacheFiles = cacheFilesDir.listFiles();
            if (cacheFiles != null && cacheFiles.length > 0) {
                // The prefix is "Android-" plus the current yyyyMM, so cached files from earlier
                // months are deleted, including yesterday's copy on the first day of a month.
                String todayLogFileNameHead = getMonthLogFileNameHead(date);
                XlcwLog.privateD(TAG, "todayLogFileNameHead:" + todayLogFileNameHead);
                for (File cacheFile : cacheFiles) {
                    String fileName = cacheFile.getName();
                    XlcwLog.privateD(TAG, "cacheFiles -> fileName:" + fileName + " filePath:" + cacheFile.getAbsolutePath());
                    if (fileName.startsWith(todayLogFileNameHead) && fileName.endsWith(".log")) {
                        continue;
                    }
                    // Anything else in the cache directory is deleted as well, directories
                    // recursively.
                    FileUtils.deleteFile(cacheFile);
                }
            }
        }
    }

    private static String getTodayLogFileName(Date date) {
        return "Android-" + new SimpleDateFormat("yyyyMMdd", sLocaleLocation).format(date) + ".log";
    }

    private static String getYesterdayLogFileName(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", sLocaleLocation);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add rolls month and year back as needed, so the first of a month yields the
        // last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, -1);
        return "Android-" + sdf.format(c.getTime()) + ".log";
    }

    private static String getMonthLogFileNameHead(Date date) {
        return "Android-" + (new SimpleDateFormat("yyyyMM", sLocaleLocation).format(date));
    }

    /**
     * Appends strMsg to today's file, first adding a header line of the current epoch milliseconds
     * when this call created that file. A new day's file triggers a rebuild of Android.log;
     * otherwise Android.log gets the same strMsg appended.
     */
    private synchronized static void appendWrite(String strMsg) {

        String appExternalFilesDirPath = AppPackageInfo.getAppExternalFilesDirPath();
        if (TextUtils.isEmpty(appExternalFilesDirPath)) {
            return;
        }

        if (TextUtils.isEmpty(strMsg)) {
            // A null message becomes "", so the concatenation below cannot write the text "null".
            strMsg = "";
        }

        Date date = new Date();

        try {
            File file = new File(appExternalFilesDirPath, getTodayLogFileName(date));
            boolean isNewFile = false;
            if (!file.exists()) {
                // The header is added only when this call actually created the file, while
                // isNewFile is set either way.
                if (file.createNewFile()) {
                    strMsg = System.currentTimeMillis() + "\n" + strMsg;
                }
                isNewFile = true;
            }
            FileUtils.writeStringFile(file.getAbsolutePath(), strMsg, true);

            if (isNewFile) {
                File yesterdayLogFile = new File(appExternalFilesDirPath, getYesterdayLogFileName(date));
                File todayLogFile = file;
                // Null content selects the rebuild branch of syncLogFileToAndroidLog, which
                // concatenates yesterday's file and then today's; a missing yesterday file is
                // skipped.
                syncLogFileToAndroidLog(null, yesterdayLogFile, todayLogFile);
            } else {
                syncLogFileToAndroidLog(strMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty content means rebuild: Android.log is emptied and refilled from appendLogFiles.
     * Non-empty content is appended to Android.log, which is created if missing.
     */
    private static void syncLogFileToAndroidLog(String content, File... appendLogFiles) {
        String appExternalFilesDirPath = AppPackageInfo.getAppExternalFilesDirPath();
        if (TextUtils.isEmpty(appExternalFilesDirPath)) {
            return;
        }
        File androidLogFile = new File(appExternalFilesDirPath, "Android.log");
        File parentFile = androidLogFile.getParentFile();
        if (parentFile != null && (parentFile.exists() || parentFile.mkdirs())) {
            if (TextUtils.isEmpty(content)) {
                if (androidLogFile.exists()) {
                    // Deleting and recreating empties the file, since writeAppendFile only
                    // appends.
                    FileUtils.deleteFile(androidLogFile);
                    try {
                        androidLogFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                FileUtils.writeAppendFile(androidLogFile, appendLogFiles);
            } else {
                if (!androidLogFile.exists()) {
                    try {
                        androidLogFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                FileUtils.writeStringFile(androidLogFile.getAbsolutePath(), content, true);
            }
        }
    }
}
