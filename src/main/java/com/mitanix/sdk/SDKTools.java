/*
 * Static helpers: a blank-string check, a channel tag read from the installed package's entry
 * names, and tracking of a downloaded push config through a saved version string and a file under
 * the app's files directory.
 */
package com.mitanix.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * SDK 通用工具
 */
public class SDKTools {

    private static final String TAG = "SDKTools";

    private static final String PUSH_INFO_FILE = "pushInfo.json";

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only text counts as empty, e.g. "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 逻辑渠道号: 安装包 META-INF/ 下以 prefix 开头的条目名中 prefix 之后的部分，
     * 如 META-INF/xlChannel_1001 得到 "1001"；没有时为 ""
     */
    public static String getLogicChannel(Context context, String prefix) {
        String entryPrefix = "META-INF/" + prefix;
        // The installed APK is opened as a zip and closed by try-with-resources; the first
        // matching entry in zip order wins.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(entryPrefix)) {
                    // An entry named exactly the prefix yields "".
                    return name.substring(entryPrefix.length());
                }
            }
        } catch (Exception e) {
            XlcwLog.protectedW(TAG, "getLogicChannel >> " + e);
        }
        return "";
    }

    /**
     * 推送配置是否已是最新: key 下保存的版本等于 version 且已下载的文件存在
     */
    public static boolean checkPushVersion(Context context, String url, String key, String version) {
        String savedVersion = SharedPreUtils.getString(context, key, "");
        // url is only logged; the answer depends on the version saved under key and on the file
        // being present.
        boolean exists = new File(savaFilePath(context), PUSH_INFO_FILE).exists();
        XlcwLog.protectedD(TAG, "checkPushVersion >> url:" + url + " saved:" + savedVersion + " version:" + version + " exists:" + exists);
        return TextUtils.equals(savedVersion, version) && exists;
    }

    /**
     * pushInfo.json 的保存目录
     */
    public static String savaFilePath(Context context) {
        // Only builds the path; nothing here creates the directory.
        return context.getFilesDir().getAbsolutePath() + File.separator + "push";
    }

    public static void setSpParam(Context context, String key, String value) {
        SharedPreUtils.putString(context, key, value);
    }
}
