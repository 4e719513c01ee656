/*
 * Decides what amount to report for a purchase, using a configurable table of price ranges with
 * report probabilities. parsingData must run first: it turns a comma-separated list of
 * dash-separated entries into ReportBillingRate objects held by the shared instance.
 * getReportPrice finds the first range that contains the order price and rolls a random number
 * from 0 to 99 against that range's rate. If the roll is chosen, it returns the configured amount;
 * otherwise it returns the original price or zero, depending on the entry's mode.
 */
package com.mitanix.sdk.data;

import android.text.TextUtils;

import com.mitanix.tools.log.XlcwLog;

import java.util.ArrayList;
import java.util.Random;

/**
 * <p>上报金额配置</p>
 */
public class ReportBillingInfo {
    /**
     * 不上报的默认金额
     */
    public static final int DEFAULT_NOT_REPORT_PRICE = 0;

    private static final String TAG = "ReportBillingInfo";

    /**
     * 无法匹配金额区间的替换方式
     */
    private interface UnableMatchReplaceMode {
        /**
         * 默认 0
         */
        int DEFAULT_ZERO = 0;

        /**
         * 原金额 1
         */
        int ORIGINAL_PRICE = 1;
    }

    // 单例
    private static ReportBillingInfo instance;

    private ReportBillingInfo() {
    }

    public static ReportBillingInfo getInstance() {
        if (instance == null) {
            instance = new ReportBillingInfo();
        }
        return instance;
    }

    /**
     * 金额范围和上报概率实体类
     */
    public static class ReportBillingRate {
        /**
         * 起始金额
         */
        public int startPrice;
        /**
         * 结束金额
         */
        public int endPrice;
        /**
         * 上报概率
         */
        public float reportRate;
        /**
         * 上报金额
         */
        public int reportPrice;
        /**
         * 未被选中上报时的替换方式，
         * 1直接上报原金额，其他上报0
         */
        public int replaceMode;

        public ReportBillingRate(int startPrice, int endPrice, float reportRate, int reportPrice,
                          int replaceMode) {
            this.startPrice = startPrice;
            this.endPrice = endPrice;
            this.reportRate = reportRate;
            this.reportPrice = reportPrice;

            this.replaceMode = replaceMode;
        }
    }

    /**
     * 金额范围和上报概率元组
     */
    private ArrayList<ReportBillingRate> sRbrArray;

    /**
     * Each entry reads start-end-rate, optionally followed by -reportPrice and then -replaceMode.
     * For example, "0-100-30-6-1" gives range (0,100], rate 30, report amount 6 and mode 1.
     * Entries with fewer than three parts or with unparsable numbers are skipped. Any non-empty
     * input replaces the earlier table, even if no entry survives.
     */
    public void parsingData(String reportBillingRateInfo) {
        XlcwLog.privateD(TAG, "parsingData --> reportBillingRateInfo:" + reportBillingRateInfo);
        if (TextUtils.isEmpty(reportBillingRateInfo)) {
            return;
        }

        String[] allRate = null;
        try {
            allRate = reportBillingRateInfo.split(",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (allRate == null) {
            return;
        }
        sRbrArray = new ArrayList<ReportBillingRate>();
        for (String each : allRate) {
            if (!TextUtils.isEmpty(each)) {
                try {
                    String[] rate = each.split("-");
                    if (rate.length >= 3) {
                        int startPrice = Integer.parseInt(rate[0]);
                        int endPrice = Integer.parseInt(rate[1]);
                        float reportRate = Float.parseFloat(rate[2]);
                        // 上报金额
                        int reportPrice = rate.length >= 4 ? Integer.parseInt(rate[3]) : DEFAULT_NOT_REPORT_PRICE;
                        // 未被选中上报时的替换方式
                        int replaceMode = rate.length >= 5 ? Integer.parseInt(rate[4]) : UnableMatchReplaceMode.DEFAULT_ZERO;

                        sRbrArray.add(new ReportBillingRate(startPrice, endPrice, reportRate, reportPrice, replaceMode));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True only after parsingData has kept at least one entry.
     */
    public boolean isExistsConfig() {
        return sRbrArray != null && sRbrArray.size() > 0;
    }

    /**
     * @param price
     * @return 金额在区间内有权利被上报，且被选中，返回 true
     * @Deprecated 方法弃用，使用 getReportPrice
     */
    @Deprecated
    public boolean isReport(String price) {
        XlcwLog.privateD(TAG, "isReport --> orderPriceString:" + price);
        double orderPrice = 0d;
        try {
            orderPrice = Double.parseDouble(price);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sRbrArray != null && sRbrArray.size() > 0) {

            for (ReportBillingRate bean : sRbrArray) {
                // Ranges exclude their start and include their end; only the first matching entry
                // decides the result, and an unparsable price counts as 0.
                if (bean != null && bean.startPrice < orderPrice && orderPrice <= bean.endPrice) {
                    int randomValue = new Random().nextInt(100);
                    XlcwLog.privateV(TAG, "isReport --> randomValue:" + randomValue + " bean.reportRate:" + bean.reportRate);
                    // reportRate acts as a percentage: with rate 30, rolls 0 to 29 pass, so about
                    // 30 of every 100 orders are chosen.
                    if (randomValue < bean.reportRate) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * @param price
     * @return 返回需要上报的金额
     */
    public int getReportPrice(String price) {
        XlcwLog.privateD(TAG, "getReportPrice --> orderPriceString:" + price);
        int orderPrice = 0;
        try {
            // A non-integer price such as "6.5" fails to parse and is treated as 0, which matches
            // only a range starting below 0.
            orderPrice = Integer.parseInt(price);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sRbrArray != null && sRbrArray.size() > 0) {

            for (ReportBillingRate bean : sRbrArray) {
                // First match wins: price 100 with entries 0-100 and 100-200 uses the first,
                // because 100 is not above the second's start.
                if (bean != null && bean.startPrice < orderPrice && orderPrice <= bean.endPrice) {
                    int randomValue = new Random().nextInt(100);
                    XlcwLog.privateV(TAG, "getReportPrice --> randomValue:" + randomValue + " bean.reportRate:" + bean.reportRate);
                    if (randomValue < bean.reportRate) {
                        return replaceRealReportPrice(bean.reportPrice, orderPrice);
                    } else {
                        // When the order is not chosen, mode 1 reports the order price and every
                        // other mode reports 0.
                        switch (bean.replaceMode) {
                            case UnableMatchReplaceMode.ORIGINAL_PRICE:
                                return orderPrice;
                            default:
                                return DEFAULT_NOT_REPORT_PRICE;
                        }
                    }
                }
            }

            XlcwLog.privateI(TAG, "getReportPrice --> sRbrArray \u4e0d\u5b58\u5728\u8be5\u91d1\u989d\u8303\u56f4\uff0c\u76f4\u63a5\u539f\u91d1\u989d\u4e0a\u62a5");
            // If a table exists but no range matches, the order price is reported unchanged.
            return orderPrice;
        }

        XlcwLog.privateW(TAG, "getReportPrice --> sRbrArray \u4e0d\u5b58\u5728\uff0c\u4e0d\u8fdb\u884c\u66ff\u6362\u91d1\u989d\u4e0a\u62a5");

        // If no table has been parsed, 0 is reported.
        return DEFAULT_NOT_REPORT_PRICE;
    }

    /**
     * 获取真实上报金额
     * 当配置为负数，则上报订单金额
     *
     * @param confingPrice
     * @param orderPrice
     * @return
     */
    private int replaceRealReportPrice(int confingPrice, int orderPrice) {
        // For example, arguments (-1, 648) return 648, while (6, 648) return 6.
        if (confingPrice < 0) {
            return orderPrice;
        } else {
            return confingPrice;
        }
    }
}
