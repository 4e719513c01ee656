package com.mitanix.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.mitanix.sdk.XLSDK;
import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.tools.log.LogArchive;
import com.mitanix.tools.log.XlcwLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

public final class CrashUtils {

    /**
     * Created on the first crash and reused afterwards; its single thread writes crash files one
     * at a time.
     */
    private static ExecutorService sExecutor;

    /**
     * Holds the handler that was installed before init, so that each crash is still passed on to
     * it.
     */
    private static Thread.UncaughtExceptionHandler DEFAULT_UNCAUGHT_EXCEPTION_HANDLER;
    private static Thread.UncaughtExceptionHandler UNCAUGHT_EXCEPTION_HANDLER;
    private static String CRASH_HEAD;//文件头
    private static String WEBVIEW_USERAGENT;//webview useragent
    private static Application application;//app全局application类
    private static String defaultDir;//文件存储路径
    /**
     * Overwritten on every crash with the newest file's name and path; the writing task reads
     * fullPath when it runs.
     */
    private static String fullPath;
    private static String fileName;
    private static final String TAG = "CrashUtils";

    public static void setWebViewUserAgent(String webViewUserAgent){
        // An empty value is ignored, so an earlier user agent is kept.
        if(TextUtils.isEmpty(webViewUserAgent)){
            return;
        }
        WEBVIEW_USERAGENT = webViewUserAgent;
    }

    /**
     * True while an upload thread is working through files, so calls made during that time return
     * at once.
     */
    private static boolean isRun = false;
    public static void toDoUploadCrash(){
        XlcwLog.privateD(TAG, "toDoUploadCrash called ");
        if(isRun){//还在run的状态
            return;
        }
        File mFile = new File(defaultDir);
        if(!mFile.exists()||!mFile.isDirectory()){
            return;
        }
        // Keeps only names ending in ".log", the suffix that every crash file gets.
        final File [] files = mFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return Pattern.matches(".*\\.log", filename);
            }
        });
        // No directory or no log files means there is nothing to upload, and no thread is started.
        if(files==null||!(files.length>0)){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                isRun = true;
                for (File file : files) {
                    uploadCrash(file);
                }
                isRun = false;
            }
        }).start();
    }

    private static String getCurrentCrashHead(){
        StringBuilder crashHead = new StringBuilder();
        // Adds the per-crash parts to the fixed head: memory at crash time, the WebView user agent
        // or "Null", and the time as a date string plus epoch milliseconds.
        crashHead.append(CRASH_HEAD)
                .append("\nMemory Info        : ")
                .append(getMemoryInfo(application))
                .append(" \nWebview Useragent  : ")
                .append(TextUtils.isEmpty(WEBVIEW_USERAGENT)?"Null":WEBVIEW_USERAGENT)
                .append("\nCrash Time         : ")
                .append(new Date().toString())
                .append(" (")
                .append(System.currentTimeMillis())
                .append(")\n************* Crash Log Head ****************\n\n");
        return crashHead.toString();
    }

    private static void initFirst(){
        // Built once per init from device and app data, because these do not change between
        // crashes.
        CRASH_HEAD =  "\n************* Android Crash Log Head ****************\n" +
                "Device Manufacturer : " + Build.MANUFACTURER + // 设备厂商
                "\nDevice Model        : " + Build.MODEL +          // 设备型号
                "\nAndroid Version     : " + Build.VERSION.RELEASE + // 系统版本
                "\nAndroid SDK         : " + Build.VERSION.SDK_INT + // SDK版本
                "\nApp PackageName     : " + AppPackageInfo.getPackageName()+// 包名
                "\nApp VersionName     : " + AppPackageInfo.getVersionName() +  //APP显示版本号
                "\nApp VersionCode     : " + AppPackageInfo.getVersionCode()+//APP版本号
                "\nXlcw Channel        : " + XLSDK.getInstance().getCurrChannel()+//渠道
                "\nXlcw CCHID          : " + XLSDK.getInstance().getCCHID();//渠道ID
        // Read before init installs the new handler; in the other order, the handler would capture
        // and call itself.
        DEFAULT_UNCAUGHT_EXCEPTION_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
        UNCAUGHT_EXCEPTION_HANDLER = new Thread.UncaughtExceptionHandler() {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
            @Override
            public void uncaughtException(final Thread thread, final Throwable throwable) {
                XlcwLog.privateI(TAG, "uncaughtException -> 抓住了异常");
                if (throwable == null) {
                    XlcwLog.privateI(TAG, "uncaughtException -> throwable == null");
                    return;
                }
                // Names follow yyyy-MM-dd-HH-mm-ss.log in the default locale. Two crashes within
                // one second share a file, and FileWriter in append mode adds the second log after
                // the first.
                fileName = format.format(new Date()) + ".log";
                fullPath = defaultDir + fileName;
                // Without a crash file nothing is recorded, but the crash still reaches the
                // default handler below.
                if (createOrExistsFile(fullPath)) {
                    if(sExecutor==null){
                        sExecutor = Executors.newSingleThreadExecutor();
                    }
                    Future<?> writing = sExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try (PrintWriter pw = new PrintWriter(new FileWriter(fullPath, true))) {
                                pw.write(getCurrentCrashHead());
                                throwable.printStackTrace(pw);
                                for (Throwable t = throwable.getCause(); t != null; t = t.getCause()) {
                                    t.printStackTrace(pw);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            toDoUploadCrash();
                        }
                    });
                    // The default handler may end the process, so it runs once the crash file is
                    // written.
                    try {
                        writing.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (DEFAULT_UNCAUGHT_EXCEPTION_HANDLER != null) {
                    DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.uncaughtException(thread, throwable);
                }
            }
        };
    }
    private CrashUtils() {
        // Throws even when reached through reflection, so the class is used only through its
        // static members.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Application application) {
        XlcwLog.privateD(TAG, "init >> ");
        // Stored first, because the header built at crash time reads memory info through it.
        CrashUtils.application = application;
        initFirst();
        // The trailing separator lets the handler build a path by plain concatenation, as
        // defaultDir + "name.log".
        defaultDir = CrashUtils.application.getCacheDir() + File.separator + "xlcw" + File.separator + "crash_log" + File.separator;
        XlcwLog.privateD(TAG, "init >> defaultDir:" + defaultDir);
        Thread.setDefaultUncaughtExceptionHandler(UNCAUGHT_EXCEPTION_HANDLER);
        // Handles .log files left by earlier runs, such as a crash that ended the process before
        // its upload finished.
        toDoUploadCrash();
    }

    /**
     * Create a file if it doesn't exist, otherwise do nothing.
     *
     * @param filePath The path of file.
     * @return {@code true}: exists or creates successfully<br>{@code false}: otherwise
     */
    private static boolean createOrExistsFile(final String filePath) {
        File file = new File(filePath);
        // An existing path counts only if it is a regular file, not a directory.
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            // createNewFile returns false if the file appeared in the meantime, and this method
            // then reports failure.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Create a directory if it doesn't exist, otherwise do nothing.
     *
     * @param file The file.
     * @return {@code true}: exists or creates successfully<br>{@code false}: otherwise
     */
    private static boolean createOrExistsDir(final File file) {
        // A null parent, as for a bare file name, gives false; mkdirs creates every missing level.
        return file != null && (file.exists() ? file.isDirectory() :file.mkdirs());
    }
    private static void uploadCrash(File crashLogFile){
        if(crashLogFile!=null && crashLogFile.exists() && crashLogFile.isFile()){
            XlcwLog.privateD(TAG, "uploadCrash start -> fileName:"+crashLogFile.getName());
            String crashLog = readTxtFile(crashLogFile);
            XlcwLog.privateD(TAG, "uploadCrash -> crashLog:"+crashLog);
            // An empty or unreadable file returns without being deleted, so it is tried again on
            // the next upload call.
            if (TextUtils.isEmpty(crashLog)){
                return;
            }
            LogArchive.appendWriteNow(crashLog);
            Bundle bundle = new Bundle();
            bundle.putString("crash_log", crashLog);
            XLSDK.getInstance().onResult(28, "上报异常", bundle);//提供外部需求

             // The file is deleted only after the log has reached LogArchive and XLSDK, so a
             // failure before this point leaves it for the next run.
             if (crashLogFile!=null && crashLogFile.exists() && crashLogFile.isFile()){
                 boolean delete = crashLogFile.delete();
                 XlcwLog.privateW(TAG, "uploadCrash delete crashLogFile:"+delete );
             }

        }
    }

    private static String readTxtFile(File filePath){
        try {
            String read;
            StringBuilder builder = new StringBuilder();
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(inputStreamReader);
            // Each line gets "\n" back, so \r\n endings become \n and any non-empty text ends with
            // a newline.
            while ((read = br.readLine()) != null) {
                builder.append(read).append("\n");
            }
            inputStreamReader.close();
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only on a failure; the null return makes uploadCrash skip the file.
        return null;
    }

    public static String getMemoryInfo(Context context){
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memInfo);
        long totalMem = memInfo.totalMem;
        long availMem = memInfo.availMem;
        boolean lowMemory = memInfo.lowMemory;
        // Each size appears in human-readable form and then as raw bytes, as in
        // "totalMem:<formatted>(4000000000)".
        return "{ totalMem:"+Formatter.formatFileSize(context, totalMem)+"("+totalMem+")"+
                " availMem:"+Formatter.formatFileSize(context, availMem)+"("+availMem+")"+
                " lowMemory:"+lowMemory+" }";
    }

    public static String getMemoryInfoJson(Context context){
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memInfo);
        long totalMem = memInfo.totalMem;
        long availMem = memInfo.availMem;
        boolean lowMemory = memInfo.lowMemory;
        // Sizes are written as JSON strings and lowMemory as a bare boolean, for example {
        // "totalMem":"4000000000", "availMem":"1500000000", "lowMemory":false }.
        return "{ \"totalMem\":\""+totalMem+"\","+
                " \"availMem\":\""+availMem+"\","+
                " \"lowMemory\":"+lowMemory+" }";
    }
}
