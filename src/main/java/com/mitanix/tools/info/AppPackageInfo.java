/*
 * Holds the Application passed to init and its PackageInfo in static fields, and answers the
 * package name, version and external directory paths from them; before init, or if the package
 * lookup failed, the getters return "" or 0 rather than throwing.
 */
package com.mitanix.tools.info;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;

/**
 * 应用包信息，Application 创建时 init 一次
 */
public class AppPackageInfo {

    private static Application sApplication;
    private static PackageInfo sPackageInfo;

    public static void init(Application application) {
        sApplication = application;
        // A failed lookup leaves sPackageInfo null, so the version getters fall back while
        // getPackageName still works.
        try {
            sPackageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPackageName() {
        return sApplication == null ? "" : sApplication.getPackageName();
    }

    public static String getVersionName() {
        return sPackageInfo == null || sPackageInfo.versionName == null ? "" : sPackageInfo.versionName;
    }

    public static long getVersionCode() {
        if (sPackageInfo == null) {
            return 0;
        }
        // From API 28 the long code is used, which also carries the major version bits; older
        // releases read the int versionCode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? sPackageInfo.getLongVersionCode() : sPackageInfo.versionCode;
    }

    /**
     * 应用外部 files 目录，不可用时为 ""
     */
    public static String getAppExternalFilesDirPath() {
        return sApplication == null ? "" : pathOf(sApplication.getExternalFilesDir(null));
    }

    /**
     * 应用外部 cache 目录，不可用时为 ""
     */
    public static String getAppExternalCacheDirPath() {
        return sApplication == null ? "" : pathOf(sApplication.getExternalCacheDir());
    }

    private static String pathOf(File dir) {
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
