/*
 * Sends HTTP requests and returns or passes back the response text. The POST and PUT entry points
 * open a connection through the nested builder. The builder sets 10-second connect and read
 * timeouts, the request method and headers, and sendHttpRequest then connects, writes the encoded
 * body and reads the reply through streamParse. The GET path opens its own connection with only a
 * connect timeout. The JSON, PUT and token methods retry through recursion after an exception,
 * while the form and GET methods report through HttpCallBack. Each path releases its connection in
 * a finally block.
 */
package com.mitanix.util;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.tools.io.StreamUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds only static methods and nested types, so calls share no state beyond the log tag.
 */
public class HttpUtil {

    /**
     * Log tag passed to every XlcwLog call in this class.
     */
    private static final String TAG = "HttpUtil";

    /**
     * 回调函数
     */
    public interface HttpCallBack {
        /**
         * 发送请求失败回调
         *
         * @param msg 失败信息
         */
        void onFail(Object msg);

        /**
         * 请求成功回调
         *
         * @param result 返回的请求数据
         */
        void onSuccess(Object result);
    }

    /**
     * @param requestUrl 请求链接
     * @param httpCall   请求回调
     */
    @Deprecated
    public static String HttpGet(String requestUrl, HttpCallBack httpCall) {
        // Declared outside the try so the finally block can release whatever was opened; either
        // may still be null there if building the URL or opening the connection threw.
        HttpURLConnection conn = null;
        InputStream is = null;
        String resultData = "";
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            //设置请求超时时间
            conn.setConnectTimeout(10000);
            // getResponseCode sends the request and reads the status line. No read timeout is set
            // on this connection, so only connecting is limited to 10 seconds.
            int code = conn.getResponseCode();
            is = conn.getInputStream();
            // The body is read before the status is checked, so a non-200 reply whose stream still
            // opens reaches onFail with its text.
            resultData = streamParse(is);
            if (code == HttpURLConnection.HTTP_OK) {
                // Prints the body to standard output as well as passing it to the callback.
                System.out.println("=====================服务器返回的信息：：" + resultData);
                httpCall.onSuccess(resultData);
            } else {
                httpCall.onFail(resultData);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An exception, such as the error status that makes getInputStream throw, reaches
            // onFail, and the caller gets "".
            resultData = "";
            httpCall.onFail(e.toString());
        } finally {

            // Runs on success and failure alike; is is still null when the failure came before
            // getInputStream.
            StreamUtils.closeStream(is);
            disHttpURLConnect(conn);
        }
        return resultData;
    }

    // 是否https
    private static boolean isHttps(String requestUrl) {
        return requestUrl.trim().substring(0, 5).toLowerCase().equals("https");
    }

    /**
     * Pass-through that each body-sending method calls instead of calling sendHttpRequest
     * directly.
     */
    private static String doHttpRequest(HttpURLConnection conn, byte[] content, DataOutputStream writer) throws IOException {
        return sendHttpRequest(conn, content, writer);
    }

    /**
     * Performs one exchange and returns either the response body or the status reason phrase. A
     * caller that must tell these apart checks getResponseCode again, as postByFrom does.
     * IOExceptions from connect, write or read go to the caller, which decides on retries.
     */
    private static String sendHttpRequest(HttpURLConnection conn, byte[] content, DataOutputStream writer) throws IOException {
        conn.connect();
        // getOutputStream needs doOutput set to true, which buildDefaultConnection provides.
        writer = new DataOutputStream(conn.getOutputStream());
        writer.write(content);
        writer.flush();
        // The caller's writer stays null, so the stream is closed here once the body is sent.
        writer.close();

        // The body must be fully written before this point, because HttpURLConnection allows no
        // more output once the response has been read.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = conn.getInputStream();
            //返回响应数据
            String result = streamParse(inputStream);
            XlcwLog.privateI(TAG, "url: " + conn.getURL() + "  请求成功，result--->" + result);
            return result;
        } else {
            // Only the reason phrase, such as "Not Found" for a 404, is returned, and the error
            // body is not read; it can be null when the server sends none.
            String responseMessage = conn.getResponseMessage();
            XlcwLog.privateE(TAG, "url: " + conn.getURL() + "  请求失败 : " + responseMessage);
            return responseMessage;
        }
    }

    /**
     * 发起HTTP请求(RequestBody方式)
     *
     * @param requestUrl        请求地址
     * @param requestBodyString 请求的Json body
     */

    public static String HttpPostByJson(String requestUrl, String requestBodyString) {
        // Starts the attempt counter at 0; the private overload raises it before the first try.
        return HttpPostByJson(requestUrl, requestBodyString, 0);
    }

    private static String HttpPostByJson(String requestUrl, String requestBodyString, int num) {
        XlcwLog.privateV(TAG, "HttpPostByJson >> requestUrl" + requestUrl + " json:" + requestBodyString + " times:" + num);
        String resultString = "";
        HttpURLConnection conn = null;
        DataOutputStream writer = null;
        // Counting runs from 1 per attempt. A failure at num 1, 2 or 3 recurses, and the attempt
        // with num 4 is the last, so there are at most four tries in all.
        num++;
        // Evaluated outside the try, so a null or too-short URL throws to the caller without
        // logging or retry.
        boolean isHttps = isHttps(requestUrl);
        try {
            XlcwLog.privateV(TAG, "HttpPostByJson >> 请求参数：" + requestBodyString);
            byte[] content = requestBodyString.getBytes("utf-8");
            // Here X-Request-ID is the device model alone; the PUT, token and form methods append
            // the Android ID to it.
            conn = new UrlConnectionFactory.Builder(requestUrl, isHttps)
                    .buildDefaultConnection("POST")
                    .setRequestProperty("Content-Type", "application/json")
                    .setRequestProperty("X-Request-ID", XlcwAnalytics.getInstance().getDeviceModel())
                    .build().getUrlConnection();
            // A non-200 reply returns normally with the reason phrase and is not retried. Only
            // exceptions, such as timeouts or refused connections, reach the catch.
            resultString = doHttpRequest(conn, content, writer);
        } catch (Exception e) {
            XlcwLog.privateE(TAG, "URL: " + (conn != null ? conn.getURL() : requestUrl) + "  " + e.toString());
            // The retry runs inside this catch, so each failed level's finally disconnects its own
            // connection only after the deeper attempts have returned.
            if (num <= 3) {
                XlcwLog.privateW(TAG, "第" + num + "次重试");
                resultString = HttpPostByJson(requestUrl, requestBodyString, num);
            } else {
                // After the fourth failure resultString stays empty, and that is what the public
                // method returns.
                XlcwLog.privateW(TAG, "失败，准备上报该api");
            }
        } finally {
            StreamUtils.closeStream(writer);
            disHttpURLConnect(conn);
            XlcwLog.privateE(TAG, "关闭流和链接");
        }

        return resultString;
    }

    /**
     * 发起HTTP请求(PUT RequestBody方式)
     *
     * @param requestUrl        请求地址
     * @param requestBodyString 请求的Json body
     */
    @Deprecated
    public static String HttpPutByJson(String requestUrl, String requestBodyString) {
        // Uses the same counter and retry scheme as HttpPostByJson: at most four attempts, and an
        // empty result after the last failure.
        return HttpPutByJson(requestUrl, requestBodyString, 0);
    }

    private static String HttpPutByJson(String requestUrl, String requestBodyString, int num) {

        String resultString = "";
        HttpURLConnection conn = null;
        DataOutputStream writer = null;
        num++;
        boolean isHttps = isHttps(requestUrl);
        try {
            XlcwLog.privateI(TAG, "请求参数：" + requestBodyString);
            byte[] content = requestBodyString.getBytes("utf-8");


            // X-Request-ID joins the device model and the Android ID with an underscore.
            conn = new UrlConnectionFactory.Builder(requestUrl, isHttps)
                    .buildDefaultConnection("PUT")
                    .setRequestProperty("Content-Type", "application/json")
                    .setRequestProperty("X-Request-ID", XlcwAnalytics.getInstance().getDeviceModel()+"_"+XlcwAnalytics.getInstance().getAndroidId())
                    .build().getUrlConnection();
            resultString = doHttpRequest(conn, content, writer);

        } catch (Exception e) {
            XlcwLog.privateE(TAG, "URL: " + (conn != null ? conn.getURL() : requestUrl) + "  " + e.toString());
            if (num <= 3) {
                XlcwLog.privateW(TAG, "第" + num + "次重试");
                resultString = HttpPutByJson(requestUrl, requestBodyString, num);
            } else {
                XlcwLog.privateW(TAG, "失败，准备上报该api");
            }
        } finally {
            StreamUtils.closeStream(writer);
            disHttpURLConnect(conn);
            XlcwLog.privateE(TAG, "关闭流和链接");
        }

        return resultString;
    }

    /**
     * 发起HTTP请求(HEADER方式)
     *
     * @param requestUrl    请求地址
     * @param requestBodyString 请求的Json body
     * @param token         token
     */
    @Deprecated
    public static String HttpPostByToken(String requestUrl, String requestBodyString, String token) {
        // Starts the counter at 0, which allows at most four attempts, as in the JSON variant.
        return HttpPostByToken(requestUrl, requestBodyString, token, 0);
    }

    private static String HttpPostByToken(String requestUrl, String requestBodyString, String token, int num) {
        String resultString = "";
        HttpURLConnection conn = null;
        DataOutputStream writer = null;
        num++;
        boolean isHttps = isHttps(requestUrl);
        try {

            // The token follows "Bearer "; a null token becomes the text "Bearer null" through
            // string concatenation.
            conn = new UrlConnectionFactory.Builder(requestUrl, isHttps)
                    .buildDefaultConnection("POST")
                    .setRequestProperty("Content-Type", "application/json")
                    .setRequestProperty("Authorization", "Bearer " + token)
                    .setRequestProperty("X-Request-ID", XlcwAnalytics.getInstance().getDeviceModel()+"_"+XlcwAnalytics.getInstance().getAndroidId())
                    .build().getUrlConnection();
            XlcwLog.privateV(TAG, "请求参数：" + requestBodyString);
            byte[] content = requestBodyString.getBytes("utf-8");
            resultString = doHttpRequest(conn, content, writer);

        } catch (Exception e) {
            XlcwLog.privateE(TAG, "URL: " + (conn != null ? conn.getURL() : requestUrl) + "  " + e.toString());
            if (num <= 3) {
                XlcwLog.privateW(TAG, "第" + num + "次重试");
                // Each retry receives the same token and body unchanged.
                resultString = HttpPostByToken(requestUrl, requestBodyString, token, num);
            } else {
                XlcwLog.privateW(TAG, "失败，准备上报该api");
            }

        } finally {
            StreamUtils.closeStream(writer);
            disHttpURLConnect(conn);
            XlcwLog.privateE(TAG, "关闭流和链接");
        }
        return resultString;
    }


    /**
     * 发起HTTP请求(表单方式)
     *
     * @param params         map参数
     * @param requestUrl    请求地址
     * @param httpCallBack 回调函数
     */
    public static void HttpPostByFrom(Map<String, String> params, String requestUrl, HttpCallBack httpCallBack) {
        // Delegates directly; the form path makes a single attempt.
        postByFrom(params, requestUrl, httpCallBack);
    }

    /**
     * Sends one attempt with no retry. onSuccess gets the body of a 200 reply, onFail the reason
     * phrase of any other reply or an exception's toString().
     */
    private static void postByFrom(Map<String, String> params, String requestUrl, HttpCallBack callBack) {
        HttpURLConnection conn = null;
        DataOutputStream writer = null;
        boolean isHttps = isHttps(requestUrl);
        try {
            conn = new UrlConnectionFactory.Builder(requestUrl, isHttps)
                    .buildDefaultConnection("POST")
                    .setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    .setRequestProperty("X-Request-ID", XlcwAnalytics.getInstance().getDeviceModel()+"_"+XlcwAnalytics.getInstance().getAndroidId())
                    .build().getUrlConnection();


            // Joins entries as key=value& in the map's iteration order, with no URL encoding. For
            // example, {a=1, b=2} becomes a=1&b=2&, and the substring below drops the final &.
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // An empty map leaves the buffer empty, so substring(0, -1) throws and the catch
            // reports it through onFail.
            String paramsStr = sb.substring(0, sb.length() - 1);

            XlcwLog.privateV(TAG, "请求参数：" + paramsStr);
            byte[] content = paramsStr.getBytes("utf-8");
            String result = doHttpRequest(conn, content, writer);
            // Calling getResponseCode again returns the status already read in sendHttpRequest,
            // and that status picks the callback.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                callBack.onSuccess(result);
            } else {
                callBack.onFail(result);
            }

        } catch (Exception e) {
            XlcwLog.privateE(TAG, "URL: " + (conn != null ? conn.getURL() : requestUrl) + "  " + e.toString());
            callBack.onFail(e.toString());
        } finally {
            StreamUtils.closeStream(writer);
            disHttpURLConnect(conn);
            XlcwLog.privateE(TAG, "关闭流和链接");
        }
    }

    /**
     * 流解析
     */
    private static String streamParse(InputStream is) throws IOException {
        // Decodes with the platform default charset rather than UTF-8.
        InputStreamReader inputStreamReader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder builder = new StringBuilder();
        String line = "";
        // readLine strips line terminators and they are not added back, so "a\nb" yields "ab" and
        // an empty stream yields an empty string.
        while ((line = bufferedReader.readLine()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }

    /**
     * 关闭链接
     */
    private static void disHttpURLConnect(HttpURLConnection conn) {
        // The null check lets finally blocks call this when opening failed; exceptions from
        // disconnect are only printed.
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the connection the Builder produced; all configuration happens in the Builder, and
     * this type only hands the result out.
     */
    private static class UrlConnectionFactory {
        private HttpURLConnection urlConnection;


        public UrlConnectionFactory(Builder builder) {
            this.urlConnection = builder.urlConn;
        }

        public HttpURLConnection getUrlConnection() {
            return urlConnection;
        }

        public static class Builder {
            HttpURLConnection urlConn;
            String url;
            boolean isHttps;

            /**
             * 如果连接类型是Https，则求连接就走https请求，否则走http请求
             *
             * @param url     请求地址
             * @param isHttps HTTP type
             * @throws IOException 打开链接失败
             */
            public Builder(String url, boolean isHttps) throws IOException {
                this.url = url;
                this.isHttps = isHttps;
                // new URL throws MalformedURLException, which is an IOException, for an address it
                // cannot parse. openConnection does not contact the server yet.
                URL connUrl = new URL(url);
                if (isHttps) {
                    // The cast needs an https URL whenever isHttps is true; callers derive the
                    // flag from the URL's own prefix, so the two agree.
                    this.urlConn = (HttpsURLConnection) connUrl.openConnection();
                } else {
                    this.urlConn = (HttpURLConnection) connUrl.openConnection();
                }
            }

            /**
             * 设置默认的链接参数
             */

            public Builder buildDefaultConnection(String requestType) {

                // A request stalled past these limits throws SocketTimeoutException, which the
                // JSON, PUT and token methods treat as a retryable failure.
                urlConn.setConnectTimeout(10000);
                urlConn.setReadTimeout(10000);
                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);
                urlConn.setUseCaches(false);
                try {
                    // A method name HttpURLConnection rejects is only printed, and the method
                    // stays at its previous value, GET by default.
                    urlConn.setRequestMethod(requestType);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                }
                urlConn.setInstanceFollowRedirects(true);//根据需要，是否自动处理重定向
                return this;
            }

            /**
             * Like the other setters, this must run before the connection connects, because
             * HttpURLConnection rejects most changes after that.
             */
            public Builder setConnectTimeout(int connectTimeout) {
                this.urlConn.setConnectTimeout(connectTimeout);
                return this;
            }

            public Builder setReadTimeout(int readTimeout) {
                this.urlConn.setReadTimeout(readTimeout);
                return this;
            }

            public Builder setDoOutput(boolean doOutput) {
                this.urlConn.setDoOutput(doOutput);
                return this;
            }

            // 设置是否从HttpUrlConnection读入，默认true
            public Builder setDoInput(boolean doInput) {
                this.urlConn.setDoInput(doInput);
                return this;
            }

            // 设置是否使用缓存
            public Builder setUseCaches(boolean useCaches) {
                this.urlConn.setUseCaches(useCaches);
                return this;
            }

            public Builder setRequestMethod(String method) {
                try {
                    this.urlConn.setRequestMethod(method);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                }
                return this;
            }

            //设置是否使用重定向
            public Builder setInstanceFollowRedirects(boolean followRedirects) {
                this.urlConn.setInstanceFollowRedirects(followRedirects);
                return this;
            }

            /**
             * Calling again with the same key replaces the earlier value instead of adding a
             * second header.
             */
            public Builder setRequestProperty(String key, String value) {
                this.urlConn.setRequestProperty(key, value);
                return this;
            }

            /**
             * The same connection object is handed over, and the Builder keeps its reference, so
             * later Builder calls still change it.
             */
            public UrlConnectionFactory build() {
                return new UrlConnectionFactory(this);
            }

        }
    }

}
