/*
 * Sends one JSON POST per call and returns the body only for a 200 reply.
 */
package com.mitanix.analytics.util;

import com.mitanix.tools.io.StreamUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 数据上报的 HTTP 请求
 */
public class HttpUtil {

    /**
     * POST JSON 数据
     *
     * @return 200 时为响应内容，其他状态为 ""
     * @throws IOException 连接或读写失败
     */
    public static String sendPostByJson(String url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each give up after 10 seconds, and the resulting IOException goes
            // to the caller.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // Getting the output stream opens the connection; the UTF-8 body is written and closed
            // before the response code is read.
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any other status, such as 201 or 500, yields "" rather than an error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            return StreamUtils.readInfoStream(null, conn.getInputStream());
        } finally {
            // Runs on success, on the "" path and on exceptions alike.
            conn.disconnect();
        }
    }
}
