/*
 * Asks a configured server whether this device may keep playing and, when a later check is
 * refused, shows a dialog that cannot be dismissed and whose only button ends the process. Both
 * init and check go through query, which builds a signed form of game, channel and device fields
 * on the calling thread and posts it from a new thread. The check path waits two seconds before
 * posting. Two static flags are shared by every call: isRunning makes a call return early while an
 * earlier query is still pending, and isQueryCompleted stops all later queries once the server has
 * allowed the device or the refusal dialog has been shown.
 */
package com.mitanix.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.data.InitAllConfigInfo;
import com.mitanix.tools.data.CheckUtils;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.res.DensityUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLockUtil {

    public static final String TAG = "DeviceLockUtil";

    /**
     * Values of the response's top-level code; a missing code is read as failure, so only an
     * explicit 0 lets the data object be examined.
     */
    private static final int VALUE_CODE_SUCCESS = 0;
    private static final int VALUE_CODE_FAIL    = 1;

    /**
     * Values of data.status; a missing status is read as 1000, which, like any value other than
     * 1001 and 1002, leaves both flags as they were so a later call asks again.
     */
    private static final int VALUE_STATUS_NO_DATA  = 1000;
    private static final int VALUE_STATUS_ADOPT    = 1001;
    private static final int VALUE_STATUS_PROHIBIT = 1002;

    /**
     * Set once the server allows the device (1001) or once the refusal dialog is shown; after that
     * every query returns at once.
     */
    private static boolean isQueryCompleted = false;
    /**
     * True from the start of a query until its callback or an early return clears it; a query that
     * finds it set is dropped, not queued.
     */
    private static boolean isRunning = false;

    // 初始化时检测
    public static void init(Activity activity) {
        XlcwLog.protectedI(TAG, "init >>");
        // Runs with isInit true: there is no delay, and a refusing answer is ignored, so start-up
        // never shows the dialog.
        query(activity);
    }

    public static void check(Activity activity) {
        // Runs with isInit false, so the request waits two seconds and a refusing answer shows the
        // blocking dialog.
        XlcwLog.protectedI(TAG, "check >>");
        query(activity,false);
    }

    private static void query(final Activity activity) {
        // Shorthand used by init for the start-up form of the query.
        query(activity,true);
    }

    private static void query(final Activity activity, final boolean isInit) {
        XlcwLog.protectedD(TAG, "query >> isInit:" + isInit);

        // The running flag is claimed before any other test, so each early return below must clear
        // it again or no later query could ever start.
        if (isRunning) {
            return;
        } else {
            isRunning = true;
        }

        // A query that does not start clears the flag, so a later init or check can ask.
        if (isQueryCompleted) {
            isRunning = false;
            return;
        }

        final String channelDeviceLockUrl = InitAllConfigInfo.getInstance().getChannelDeviceLockUrl();
        // No query is made unless the config supplies a URL that CheckUtils.checkLink accepts;
        // nothing is recorded, so a later call tries again.
        if (!CheckUtils.checkLink(channelDeviceLockUrl)) {
            isRunning = false;
            return;
        }

        // The salt is used only to build the signature and is not sent as a field.
        final String salt = XLSDK.getInstance().getValueByKey("ConfigUrlSalt"); // sdk配置的salt

        final HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put(QueryKey.GAME_ID       , XLSDK.getInstance().getGameId());
        parameterMap.put(QueryKey.AREA          , XLSDK.getInstance().getXLDataArea());
        parameterMap.put(QueryKey.CHANNEL_ID    , XLSDK.getInstance().getCurrChannel());
        parameterMap.put(QueryKey.SUB_CHANNEL_ID, XLSDK.getInstance().getCCHID());
        parameterMap.put(QueryKey.OS            , XlcwAnalytics.getInstance().getOS());
        parameterMap.put(QueryKey.UUID          , XlcwAnalytics.getInstance().getUUID());
        parameterMap.put(QueryKey.DEVICE_UNIQ_ID, XlcwAnalytics.getInstance().getOaid());
        // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
        parameterMap.put(QueryKey.TIMESTAMP     , String.valueOf(System.currentTimeMillis() / 1000));

        // The signature covers every field put so far, so sign is added afterwards and is not part
        // of its own input; how map and salt are combined is left to Md5Encrypt.
        String sign = Md5Encrypt.createSignAndEmptyWithSalt(parameterMap, salt);
        parameterMap.put(QueryKey.SIGN, sign);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the check path waits; an interruption is logged and the request still goes
                // out.
                if (!isInit) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                HttpUtil.HttpPostByFrom(parameterMap, channelDeviceLockUrl, new HttpUtil.HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        XlcwLog.protectedV(TAG, "query onSuccess >> result:" + result);
                        try {
                            // A body that is not JSON throws JSONException, which is logged and
                            // falls through to clear isRunning without touching isQueryCompleted.
                            JSONObject jsonObject = new JSONObject((String) result);
                            int code = jsonObject.optInt("code", VALUE_CODE_FAIL);
                            if (code == VALUE_CODE_SUCCESS) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // A success code without a data object ends the query with nothing
                                // recorded.
                                if (data == null) {
                                    isRunning = false;
                                    return;
                                }
                                int status = data.optInt("status", VALUE_STATUS_NO_DATA);
                                switch (status) {
                                    case VALUE_STATUS_ADOPT:
                                        // Allowed: no further query is made for the rest of the
                                        // process's life.
                                        isQueryCompleted = true;
                                        break;
                                    case VALUE_STATUS_PROHIBIT:
                                        // At start-up a refusal is neither shown nor recorded, so
                                        // the next check asks again and only then shows the
                                        // server's content, or a default message when content is
                                        // absent.
                                        if (!isInit) {
                                            DeviceLockDialog.showForceTip(activity, data.optString("content", "游戏无法进入，请退出重试！"));
                                            isQueryCompleted = true;
                                        }
                                        break;
                                    case VALUE_STATUS_NO_DATA:
                                    default:
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached for every parsed or unparsable body except the missing-data
                        // case, which clears the flag itself.
                        isRunning = false;
                    }

                    @Override
                    public void onFail(Object result) {
                        XlcwLog.protectedE(TAG, "query onFail >> result:" + result);
                        // A failed request only frees the flag; isQueryCompleted stays false, so
                        // the next init or check retries.
                        isRunning = false;
                    }
                });
            }
        }).start();

    }

    /**
     * Form field names sent to the lock URL; as interface fields they are implicitly static and
     * final.
     */
    private interface QueryKey {

        // 游戏ID
        String GAME_ID = "game_id";
        // 渠道ID
        String CHANNEL_ID = "channel_id";
        // 子渠道ID
        String SUB_CHANNEL_ID = "sub_channel_id";
        // 区域
        String AREA = "area";
        // os
        String OS = "os";
        // UUID
        String UUID = "uuid";
        // 设备唯一标识符
        String DEVICE_UNIQ_ID = "device_uniq_id";
        // 时间戳（当前时间）
        String TIMESTAMP = "timestamp";
        // 加密串
        String SIGN = "sign";
    }

    /**
     * Blocking notice built in code: title, message, divider and an OK button that finishes the
     * activity and ends the process.
     */
    private static class DeviceLockDialog extends Dialog {

        private final Activity activity;
        private final String content;

        public static void showForceTip(Activity activity, String content) {
            // The dialog is created and shown on the activity's UI thread because query's callback
            // is reached from the thread it started.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceLockDialog(activity,content).show();
                }
            });
        }

        private DeviceLockDialog(Activity context, String content) {
            super(context);
            this.activity = context;
            this.content = content;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Neither back nor a touch outside closes it, so the OK button is the only way out.
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            // Sizes given in dp and converted to pixels for this activity's density.
            int padding = DensityUtils.dip2px(activity, 8);
            int hPadding = DensityUtils.dip2px(activity, 18);
            int textHPadding = DensityUtils.dip2px(activity, 24);
            int textMargin = DensityUtils.dip2px(activity, 32);

            FrameLayout frameLayout = new FrameLayout(activity);

            // 外层布局
            LinearLayout fatherLayout = new LinearLayout(activity);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fatherLayout.setLayoutParams(flp);
            fatherLayout.setOrientation(LinearLayout.VERTICAL);
            fatherLayout.setBackgroundColor(Color.parseColor("#F9FAFE"));

            // title
            TextView titleTxt = new TextView(activity);
            // The title is the host app's app_name string when that resource exists; getIdentifier
            // returns 0 otherwise, and the fixed fallback is used.
            int strId = activity.getResources().getIdentifier("app_name", "string", activity.getPackageName());
            String appName = strId > 0 ? activity.getString(strId) : "提示";
            titleTxt.setText(appName);
            LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llpTitle.setMargins(0, padding, 0, 0);
            llpTitle.gravity = Gravity.CENTER;
            titleTxt.setLayoutParams(llpTitle);
            titleTxt.setTextSize(20);
            titleTxt.setTextColor(Color.parseColor("#3F4044"));
            fatherLayout.addView(titleTxt);

            // 内容
            TextView conTxt = new TextView(activity);
            LinearLayout.LayoutParams llpMsg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llpMsg.setMargins(0, textMargin, 0, textMargin);
            llpMsg.gravity = Gravity.CENTER;
            conTxt.setLayoutParams(llpMsg);
            conTxt.setPadding(hPadding, 0, hPadding, 0);
            conTxt.setText(content);
            conTxt.setTextSize(16);
            conTxt.setTextColor(Color.parseColor("#3A3A38"));
            conTxt.setHintTextColor(Color.parseColor("#F9FAFE"));
            fatherLayout.addView(conTxt);

            // 分割线
            View lineView = new View(activity);
            lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            lineView.setBackgroundColor(Color.parseColor("#A3A2A3"));
            fatherLayout.addView(lineView);

            // 点击
            TextView confirmTv = new TextView(activity);
            LinearLayout.LayoutParams llpPointer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llpPointer.gravity = Gravity.CENTER;
            confirmTv.setLayoutParams(llpPointer);
            confirmTv.setPadding(textHPadding, padding, textHPadding, padding);
            confirmTv.setText(android.R.string.ok);
            confirmTv.setTextSize(18);
            confirmTv.setTextColor(Color.parseColor("#F27920"));
            confirmTv.setTypeface(Typeface.DEFAULT_BOLD);
            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XlcwLog.publicD("confirmTv onClick");
                    // Finishing the activity alone would leave the process running; it is then
                    // killed, with System.exit as a further step.
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);                }
            });
            fatherLayout.addView(confirmTv);

            frameLayout.addView(fatherLayout);
            setContentView(frameLayout);

            Window win = this.getWindow();
            if (win != null) {
                win.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = win.getAttributes();
                // Width is two fifths of the real screen width, dividing first: 1080 px gives 1080
                // / 5 = 216, times 2 = 432 px.
                params.width = getScreenWidth() / 5 * 2;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                win.setAttributes(params);
            }
        }

        private int getScreenWidth() {
            DisplayMetrics outMetrics = new DisplayMetrics();
            // getRealMetrics counts the whole display including system bars, for the current
            // orientation.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
            return outMetrics.widthPixels;
        }
    }

}
