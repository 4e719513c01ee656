/*
 * Decides during payment whether the player on the current channel is a welfare account and, if
 * so, sends the purchase's item, role and server to a simulated pay endpoint instead.
 * requestGsWelfare checks the channel, posts signed role and server data to the welfare info URL,
 * then reads is_welfare, is_unlimited_quota and amount. Unlimited accounts go straight to
 * requestWelFare; limited ones get a confirmation dialog whose OK button runs the same request on
 * a new thread. Both request bodies are JSON maps signed by createGsSign, and each outcome is
 * reported by toast.
 */
package com.mitanix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.data.InitAllConfigInfo;
import com.mitanix.tools.log.XlcwLog;
import com.pelsarix.best2.R;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GsWelfareUtil {

    /**
     * Keys read from the data object of the welfare info response.
     */
    public static final String DATA_KEY_IS_WELFARE = "is_welfare";

    public static final String DATA_KEY_IS_UNLIMITED_QUOTA = "is_unlimited_quota";

    public static final String DATA_KEY_AMOUNT = "amount";

    private static final String TAG = "GsWelfareUtil";

    /**
     * GS渠道ID
     */
    public static final String[] channelIdArray = new String[] {
        "GS1001",
        "GS1012",
        "GS1013",
        "GS1014",
        "GS1015",
        "GS1028",
        "GS1093",
        "GS1094",
        "GS1096",
        "GS1097",
        "GS1098",
        "GS1099",
        "GSHY1001",
        "GSCT1001",
        "GSZX1002",
        "GSHJY1002",
        "GSHY1002",
        "HJYGS1003", // 不以GS开头
    };

    /**
     * Returns false when the channel is neither GS-prefixed nor listed, when the account is not a
     * welfare one, or when data is judged empty; every other outcome, errors reported by toast
     * included, returns true. The info request returns its response text directly, so this call
     * waits for it.
     */
    public static boolean requestGsWelfare(Context context, PayParams payParams) {
        // A channel passes if it starts with GS or is in channelIdArray; the list adds only
        // entries such as HJYGS1003 that lack the prefix, while e.g. GS9999 passes by prefix
        // alone.
        if (!XLSDK.getInstance().getCurrChannel().startsWith("GS")
                && !Arrays.asList(channelIdArray).contains(XLSDK.getInstance().getCurrChannel())) {
            XlcwLog.privateV(TAG, "requestGsWelfare >> waive~");
            return false;
        }

        XlcwLog.privateD(TAG, "requestGsWelfare >> start~");

        String welfareInfoUrl = InitAllConfigInfo.getInstance().getWelfareInfoUrl();
        String simulationPayUrl = InitAllConfigInfo.getInstance().getSimulationPayUrl();
        // Both URLs must be configured, else the user is told and true is returned without any
        // request.
        if (TextUtils.isEmpty(welfareInfoUrl) || TextUtils.isEmpty(simulationPayUrl)) {
            XlcwLog.publicToast(context, "福利号信息请求参数有误,请联系客服");
            return true;
        }

        String result = HttpUtil.HttpPostByJson(welfareInfoUrl, getWelFareInfoRequestParams(payParams));
        try {
            if (TextUtils.isEmpty(result)) {
                XlcwLog.publicToast(context, "福利号信息有误,请联系客服");
                return true;
            }

            JSONObject jsonObject = new JSONObject(result);
            // A non-zero code shows the server's message; getString throws if message is absent,
            // which ends in the catch block's toast.
            if (jsonObject.getInt("code") != 0) {
                XlcwLog.publicToast(context, jsonObject.getString("message") + ",请联系客服");
                return true;
            }

            JSONObject dataJson = jsonObject.getJSONObject("data");
            if (TextUtils.isEmpty(dataJson.toString().trim())) {
                XlcwLog.publicToast(context, "申请福利账号状态有误,请联系客服");
                return false;
            }

            // Non-welfare accounts return false; getBoolean throws for a missing key, ending in
            // the generic toast and true.
            if (!dataJson.getBoolean(DATA_KEY_IS_WELFARE)) return false;
            boolean isUnlimiteedQuota = dataJson.getBoolean(DATA_KEY_IS_UNLIMITED_QUOTA);
            if (isUnlimiteedQuota) {
                requestWelFare(context, simulationPayUrl, payParams);
                return true;
            }

            // 不为无限额度
            int amount = dataJson.getInt(DATA_KEY_AMOUNT);
            showRequestWelFareDialog(context, simulationPayUrl, payParams, amount);

        } catch (JSONException e) {
            e.printStackTrace();
            XlcwLog.publicToast(context, "福利申请有误,请联系客服");
        }
        return true;
    }

    /**
     * The message has three lines: requested count and price, remaining amount, and whether that
     * amount covers the price.
     */
    private static void showRequestWelFareDialog(Context context, String simulationPayUrl, PayParams payParams, int amount) {
        XlcwLog.privateD(TAG, "showRequestWelFareDialog >> simulationPayUrl:" + simulationPayUrl
                + " payParams:" + payParams.toString() + " amount:" + amount);
        final AlertDialog welfareDialog = initWelFareDialog(context, simulationPayUrl, payParams);
        String applyAmountMsg = context.getResources()
                .getString(R.string.dialog_msg_welfare_apply_amount,
                        String.valueOf(payParams.getBuyNum()), String.valueOf(payParams.getPrice()));
        String surplusAmountMsg = context.getResources()
                .getString(R.string.dialog_msg_welfare_surplus_amount, String.valueOf(amount));
        String amountTipMsg = payParams.getPrice() <= amount ? context.getResources()
                .getString(R.string.dialog_msg_welfare_enough_amount) : context.getResources()
                .getString(R.string.dialog_msg_welfare_unenough_amount);
        String message = applyAmountMsg + "\n" + surplusAmountMsg + "\n" + amountTipMsg;
        welfareDialog.setMessage(message);
        welfareDialog.show();
        // The dialog's buttons are reachable only after show(), so visibility is set here;
        // INVISIBLE keeps the button's space while leaving Cancel as the only action.
        welfareDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setVisibility(payParams.getPrice() <= amount ? View.VISIBLE : View.INVISIBLE);
    }

    private static AlertDialog initWelFareDialog(final Context context, final String simulationPayUrl, final PayParams payParams) {
        return new AlertDialog.Builder(context).setTitle("提示")
                .setCancelable(true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // The request must not block the main thread; its toast comes back to it.
                        new Thread(new Runnable() {
                            @Override public void run() {
                                requestWelFare(context, simulationPayUrl, payParams);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Posts item, role, channel and server to the simulated pay URL and toasts the outcome; a
     * non-zero code shows the server message or a fallback when it is empty, and a body that is
     * not JSON shows the generic error.
     */
    private static void requestWelFare(Context context, String simulationPayUrl, PayParams payParams) {
        try {
            //申请福利号请求
            String result = HttpUtil.HttpPostByJson(simulationPayUrl, getGsWelFareRequestParams(payParams));
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code") != 0) {
                String message = jsonObject.getString("message");
                XlcwLog.publicToast(context, TextUtils.isEmpty(message) ? "申请福利有误,请联系客服" : message);
            } else {
                XlcwLog.publicToast(context, "申请福利成功,稍后将到账");
            }
        } catch (JSONException e) {
            XlcwLog.privateD(TAG, "_pay -> requestWelFare fail msg=" + e.toString());
            e.printStackTrace();
            XlcwLog.publicToast(context, "申请福利有误,请联系客服");
        }
    }

    /**
     * Signed body for the info query: role_id, server_id and timestamp in seconds, plus sign; if
     * building throws, an empty string is sent.
     */
    private static String getWelFareInfoRequestParams(PayParams payParams) {
        XlcwLog.privateV(TAG, "getWelFareInfoRequestParams start");
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject jsonObject = null;
        try {
            hashMap.put("role_id", payParams.getRoleId());
            hashMap.put("server_id", payParams.getServerId());
            hashMap.put("timestamp", "" + System.currentTimeMillis() / 1000);
            String sign = createGsSign(hashMap);
            hashMap.put("sign", sign);
            jsonObject = new JSONObject(hashMap);
            XlcwLog.privateV(TAG, "getWelFareInfoRequestParams jsonObject = " + jsonObject.toString().trim());
        } catch (Exception e) {
            XlcwLog.privateV(TAG, "getWelFareInfoRequestParams fail msg = " + e.toString());
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : "";
    }

    /**
     * Signed the same way as the info body: createGsSign reads only role_id, server_id and
     * timestamp, so item, name and channel are sent but not covered by the signature.
     */
    private static String getGsWelFareRequestParams(PayParams payParams) {
        XlcwLog.privateV(TAG, "getGsWelFareRequestParams start");
        HashMap<String, String> hashMap = new HashMap<>(7);
        JSONObject jsonObject = null;
        try {
            hashMap.put("role_id", payParams.getRoleId());
            hashMap.put("item_id", payParams.getGoodId());
            hashMap.put("item_name", payParams.getProductName());
            hashMap.put("channel_id", XLSDK.getInstance().getCurrChannel());
            hashMap.put("server_id", payParams.getServerId());
            hashMap.put("timestamp", "" + System.currentTimeMillis() / 1000);
            String sign = createGsSign(hashMap);
            hashMap.put("sign", sign);
            jsonObject = new JSONObject(hashMap);
            XlcwLog.privateI(TAG, "getGsWelFareRequestParams jsonObject = " + jsonObject.toString().trim());
        } catch (Exception e) {
            XlcwLog.privateV(TAG, "getGsWelFareRequestParams fail msg= " + e.toString());
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : "";
    }

    /**
     * MD5 of role_id, server_id and timestamp concatenated in that order with a fixed key
     * appended; a missing field is appended as the text null, and an empty string is returned if
     * hashing throws.
     */
    private static String createGsSign(HashMap<String,String> hashMap) {
        String resultSign = "";
        try {
            StringBuilder signBuilder = new StringBuilder();
            signBuilder.append(hashMap.get("role_id"));
            signBuilder.append(hashMap.get("server_id"));
            signBuilder.append(hashMap.get("timestamp"));
            // 日志中不输出签名密钥
            XlcwLog.privateV(TAG, "GS请求接口sign参数 md5前 =" + signBuilder.toString());
            signBuilder.append("YOUR_GS_SIGN_KEY");
            resultSign = Md5Encrypt.md5(signBuilder.toString());
            XlcwLog.privateV(TAG, "GS请求接口sign参数 md5后 =" + resultSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultSign;
    }
}
