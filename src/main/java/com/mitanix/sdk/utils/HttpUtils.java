/*
 * Fetches a URL with a GET request and caches the body as a file on disk, returning the body text;
 * any non-200 status, exception, or failed directory or file write yields "" instead.
 */
package com.mitanix.sdk.utils;

import com.mitanix.tools.io.FileUtils;
import com.mitanix.tools.io.StreamUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载工具
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    /**
     * GET url，把响应保存为 dir/fileName 并返回；失败时返回 ""
     */
    public static String downLoadJsonToDisk(String url, String dir, String fileName) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            // Any other status, such as 204 or 404, returns "" before the body is read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                XlcwLog.protectedW(TAG, "downLoadJsonToDisk >> url:" + url + " code:" + conn.getResponseCode());
                return "";
            }
            String body = StreamUtils.readInfoStream(null, conn.getInputStream());
            File folder = new File(dir);
            // The directory is created with its parents if missing, and the body is returned only
            // when both that and the write succeed; otherwise control falls through to return "".
            if ((folder.exists() || folder.mkdirs())
                    && FileUtils.writeStringFile(new File(folder, fileName).getAbsolutePath(), body)) {
                return body;
            }
        } catch (Exception e) {
            XlcwLog.protectedW(TAG, "downLoadJsonToDisk >> url:" + url + " e:" + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "";
    }
}
