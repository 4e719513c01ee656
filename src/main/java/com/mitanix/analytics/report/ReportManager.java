/*
 * Queues analytics events in a local SQLite table and uploads them in batches. reportGameEvent
 * enriches each event and inserts it with Constant.sendHttpAddress. A Handler on the main looper
 * polls the table and posts one batch at a time through reportAsync on an executor thread. On the
 * response it deletes delivered rows or raises their retry count, then schedules the next poll.
 * The interval lives in sendFrequency, which both the handler and reportGameEvent write, and init
 * must be called once to start the polling chain.
 */
package com.mitanix.analytics.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.analytics.config.Constant;
import com.mitanix.analytics.util.BaseDataTools;
import com.mitanix.analytics.util.ExecutorUtil;
import com.mitanix.analytics.util.HttpUtil;
import com.mitanix.tools.data.CheckUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 上报管理者
 */
public class ReportManager {

    private static final String TAG = "ReportManager";

    /**
     * Lazily created singleton; the first caller's context opens the database and supplies the
     * main looper.
     */
    private static ReportManager instance;
    private final ReportReissueDB reportReissueDB;
    private final Handler handler;
    private static final int HANDLER_POLLING_QUERY = 1000001;
    private static final int HANDLER_REPORT_RESPONSE = 1000002;

    /**
     * Poll delays in milliseconds: 3 s normally, and 2 minutes as the ceiling after empty polls or
     * repeated failures.
     */
    private static final long SEND_DATA_FREQUENCY_NORMAL = 3000;
    private static final long SEND_DATA_FREQUENCY_FAIL = 2 * 60 * 1000;
    private long sendFrequency = SEND_DATA_FREQUENCY_NORMAL;
    /**
     * Every 10th successful insert forces an immediate poll. reportNum counts inserts since the
     * last forced poll.
     */
    private static final int REPORT_ENTRY_UPPER_LIMIT = 10;
    private int reportNum = 0;

    public static ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    private ReportManager(Context context) {
        reportReissueDB = new ReportReissueDB(context);
        // Bound to the main looper, so every message and the counters below are handled on one
        // thread.
        handler = new Handler(context.getMainLooper()) {
            // Counts consecutive posts that returned an empty or null result; any non-empty
            // response resets it.
            int reportFailCount = 0;
            // Set while a batch post is in flight; its response schedules the next poll.
            boolean reporting = false;
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == HANDLER_POLLING_QUERY) {
                    XlcwLog.protectedV(TAG, "HANDLER_POLLING_QUERY >> called");

                    // Dropping pending polls keeps a single polling chain; for example, an
                    // immediate poll from reportGameEvent cancels the delayed one. A poll that
                    // comes while a post is in flight is dropped, so rows not yet deleted are not
                    // sent twice; the response queues the next poll.
                    if (handler.hasMessages(HANDLER_POLLING_QUERY)) {
                        handler.removeMessages(HANDLER_POLLING_QUERY);
                        XlcwLog.protectedW(TAG, "HANDLER_POLLING_QUERY >> " +
                                "hasMessages=true, removeMessages");
                    }
                    if (reporting) {
                        return;
                    }

                    ArrayList<ReportReissueDB.ReissueLogBean> reissueLogBeans =
                            reportReissueDB.queryAll();
                    // An empty queue, or a null from an unusable database, doubles the delay up to
                    // the cap: 3000, 6000, 12000, 24000, 48000, 96000, then 120000 ms instead of
                    // 192000.
                    if (reissueLogBeans == null || reissueLogBeans.size() <= 0) {
                        sendFrequency = Math.min(sendFrequency * 2, SEND_DATA_FREQUENCY_FAIL);
                        handler.sendEmptyMessageDelayed(HANDLER_POLLING_QUERY, sendFrequency);
                        XlcwLog.protectedV(TAG, "HANDLER_POLLING_QUERY >> " +
                                "(queryEmpty) sendFrequency:" + sendFrequency);
                        return;
                    }

                    JSONArray reportDataArray = new JSONArray();
                    ArrayList<ReportReissueDB.ReissueLogBean> reissueLogBeanList =
                            new ArrayList<>();
                    String reportUrl = "";
                    // Rows arrive fewest retries first. The first row with a valid URL fixes the
                    // batch URL, and any invalid-URL rows met before it are deleted. Later rows
                    // join only if their URL matches, up to 20 rows, so if a poll returns 25 rows
                    // on two URLs the other URL's rows wait for later polls.
                    for (ReportReissueDB.ReissueLogBean reissueLogBean : reissueLogBeans) {
                        if (reissueLogBeanList.isEmpty()) {
                            reportUrl = reissueLogBean.requestUrl;
                            if (!CheckUtils.checkLink(reportUrl)) {
                                reportReissueDB.delete(reissueLogBean.id);
                                XlcwLog.protectedW(TAG, "HANDLER_POLLING_QUERY >> " +
                                        "id:" + reissueLogBean.id +
                                        " requestUrl:" + reissueLogBean.requestUrl +
                                        " requestData:" + reissueLogBean.requestData +
                                        " frequency:" + reissueLogBean.frequency +
                                        " lastTime:" + reissueLogBean.lastTime);
                                continue;
                            }
                            reissueLogBeanList.add(reissueLogBean);
                            try {
                                reportDataArray.put(new JSONObject(reissueLogBean.requestData));
                            } catch (JSONException e) {}
                        } else {
                            if (reissueLogBeanList.size() >= 20) {
                                break;
                            }
                            if (reportUrl.equals(reissueLogBean.requestUrl)) {
                                reissueLogBeanList.add(reissueLogBean);
                                try {
                                    reportDataArray.put(new JSONObject(reissueLogBean.requestData));
                                } catch (JSONException e) {}
                            }
                        }
                    }
                    // If no row had a valid URL, reportUrl is still empty and nothing is posted.
                    if (!CheckUtils.checkLink(reportUrl)) {
                        //接口不合法暂无效
                        return;
                    }
                    // The response message clears this flag; reportAsync sends that message once
                    // the request ends.
                    reporting = true;
                    reportAsync(reportUrl, reportDataArray.toString(), reissueLogBeanList);
                    return;
                }

                if (msg.what == HANDLER_REPORT_RESPONSE) {
                    XlcwLog.protectedV(TAG, "HANDLER_REPORT_RESPONSE >> called");
                    reporting = false;

                    Object object = msg.obj;
                    // result is null when the post threw an IOException, as reportAsync sets it.
                    String result = msg.getData().getString("result");

                    if (object instanceof ArrayList) {
                        ArrayList<ReportReissueDB.ReissueLogBean> objects =
                                (ArrayList<ReportReissueDB.ReissueLogBean>) object;

                        // An empty result counts as a failure: each row's retry count goes up by
                        // one and its last time is stamped. The post-increment compares the old
                        // count, so the fifth consecutive failure (old value 4) is the first to
                        // switch to the 2-minute interval.
                        if (TextUtils.isEmpty(result)) {
                            for (ReportReissueDB.ReissueLogBean reissueLogBean : objects) {
                                reportReissueDB.update(reissueLogBean.id, reissueLogBean.frequency);
                            }
                            if (reportFailCount++ > 3) {
                                // 网站不可达 防服务器挂了，发送频率降低
                                sendFrequency = SEND_DATA_FREQUENCY_FAIL;
                            }
                        } else {
                            // Any non-empty response resets the backoff, but rows are deleted only
                            // when its message field equals success. Otherwise they stay, with
                            // their retry count unchanged, and go out again on a later poll.
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String message = jsonObject.optString(Constant.MESSAGE);
                                if (message.equals(Constant.SUCCESS)) {
                                    for (ReportReissueDB.ReissueLogBean reissueLogBean : objects) {
                                        reportReissueDB.delete(reissueLogBean.id);
                                    }
                                }
                            } catch (JSONException e) {}
                            reportFailCount = 0;
                            sendFrequency = SEND_DATA_FREQUENCY_NORMAL;
                        }
                    }
                    // Every response, success or failure, queues the next poll, which keeps the
                    // chain running once the in-flight flag drops.
                    handler.sendEmptyMessageDelayed(HANDLER_POLLING_QUERY, sendFrequency);
                    XlcwLog.protectedV(TAG, "HANDLER_POLLING_QUERY >> " +
                            "(reportResponse) sendFrequency:" + sendFrequency);
                }
            }
        };
    }

    /**
     * Runs the HTTP post off the main thread and hands the result back to the handler. The batch
     * list travels as msg.obj, so the response knows which rows to delete or update.
     */
    private void reportAsync(final String reportUrl, final String reportData,
                             final Object object) {
        ExecutorUtil.executor(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    // On IOException result stays null, and the response message is still sent so
                    // the handler clears its in-flight flag.
                    result = HttpUtil.sendPostByJson(reportUrl, reportData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = HANDLER_REPORT_RESPONSE;
                message.obj = object;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                message.setData(bundle);
                handler.sendMessage(message);
                XlcwLog.protectedI(TAG, "HANDLER_REPORT_RESPONSE >> " +
                        "reportAsync result:" + result);
            }
        });
    }

    /**
     * reportManager初始化
     */
    public void init() {
        XlcwLog.protectedI(TAG, "init");

        // Starts the polling chain. Without this call, polls happen only when 10 inserts force
        // one.
        handler.sendEmptyMessageDelayed(HANDLER_POLLING_QUERY, sendFrequency);
        XlcwLog.protectedV(TAG, "HANDLER_POLLING_QUERY >> (init) " +
                "sendFrequency:" + sendFrequency);
    }

    /**
     * 上报游戏事件
     * @param jsonData
     */
    public void reportGameEvent(String jsonData) {
        XlcwLog.protectedI(TAG, "reportGameEvent jsonData:" + jsonData);
        JSONObject reportData = null;
        try {
            // Parses the event, stamps the client time, then merges in the base fields. If parsing
            // fails, reportData stays null and the raw string is stored instead.
            reportData = new JSONObject(jsonData);
            // 更新sdk上报时间
            reportData.put(Constant.data_time[0], BaseDataTools.getClientTime());
            reportData = XlcwAnalytics.getInstance().getBaseJsonObject(reportData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestData = jsonData;
        if (reportData != null) {
            requestData = reportData.toString();
        }
        // Each event is stored under the value Constant.sendHttpAddress has at insert time, so
        // reassigning that field affects only rows inserted afterwards.
        boolean insertResult = reportReissueDB.insert(Constant.sendHttpAddress, requestData);
        if (!insertResult) {
            XlcwLog.markDebugTips(TAG, "reportReissueDB insert fail, reportData:" + requestData);
            return;
        }
        reportNum++;
        if (reportNum >= REPORT_ENTRY_UPPER_LIMIT) {
            // After inserts 1 to 9 wait for the timer, the 10th sends a poll right away, and the
            // count restarts at 0.
            handler.sendEmptyMessage(HANDLER_POLLING_QUERY);
            XlcwLog.protectedV(TAG, "HANDLER_POLLING_QUERY >> " +
                    "(reportGameEvent) sendFrequency:" + sendFrequency);
            reportNum = 0;
        }
        // Resets the delay to 3 s for the next poll the handler schedules; a delayed poll that is
        // already pending keeps its time.
        sendFrequency = SEND_DATA_FREQUENCY_NORMAL;
        // Receives the enriched object, or null when jsonData did not parse.
        XlcwAnalytics.checkStepPoint(reportData);
    }
}
