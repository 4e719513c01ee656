/*
 * Builds a purchase report as a JSON string and hands it to XlcwAnalytics as a game event. Role
 * and server fields are read from the GameRoleInfo singleton at call time, so they reflect
 * whatever role was last stored there. The remaining fields are copied from the arguments.
 */
package com.mitanix.sdk.channel;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.sdk.data.GameRoleInfo;

import org.json.JSONObject;

public class OrderInfoHelper {

    /**
     * Values passed as the media_channel argument of reportPurchase.
     */
    public static class MediaChannel {

        public static final String TouTiao = "TouTiao";

        /**
         * 广点通
         */
        public static final String GDT = "GDT";

        public static final String ShenQi = "ShenQi";
    }

    // 支付上报（角色充值）
    public static void reportPurchase(
        final String media_channel, final String cp_order_id, final String product_type,
        final String product_id, final String product_name, final String product_num,
        final String price, final String currency, final String pay_channel
    ) {
        JSONObject jsonObject = new JSONObject();
        // If any put throws, the stack trace is printed and the partly filled object is still sent
        // below, with the later keys simply absent.
        try {
            jsonObject.put("type", "ad_report_pay");
            jsonObject.put("user_id", GameRoleInfo.getInstance().getPlatformOpenId());
            jsonObject.put("server_id", GameRoleInfo.getInstance().getServerId());
            jsonObject.put("server_name", GameRoleInfo.getInstance().getServerName());
            jsonObject.put("role_id", GameRoleInfo.getInstance().getRoleId());
            jsonObject.put("role_name", GameRoleInfo.getInstance().getRoleName());
            jsonObject.put("media_channel", media_channel);
            jsonObject.put("cp_order_id", cp_order_id);
            jsonObject.put("product_type", product_type);
            jsonObject.put("product_id", product_id);
            jsonObject.put("product_name", product_name);
            jsonObject.put("product_num", product_num);
            jsonObject.put("price", price);
            jsonObject.put("currency", currency);
            jsonObject.put("pay_channel", pay_channel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Sits outside the try, so the report goes out even when building the JSON failed part
        // way. If the first put fails, the event is an empty JSON object.
        XlcwAnalytics.getInstance().gameEvent(jsonObject.toString());
    }
}
