/*
 * Drives the pay, purchase-report and product-query calls of the game strategy returned by
 * initGame. It checks their effects through the logged channel calls, the request bodies the local
 * server received, toasts and Unity messages. Every test starts from initGame, and the tests that
 * read log lines wait for them or count them.
 */
package com.mitanix.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.sdk.XLSDK;
import com.mitanix.tools.log.XlcwLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** Jobs 16, 17 and 18: orders, purchase reports and products. */
public class PayTest extends AppTest {

    /**
     * Builds the pay request JSON with a fixed product gem60, a count of 2 and a price of 6, and
     * varies only goodId; an empty goodId is what gets the order refused in
     * aRefusedOrderIsShownAndNotPaid.
     */
    private static String pay(String goodId) {
        return "{\"goodId\":\"" + goodId + "\",\"productId\":\"gem60\",\"productName\":\"60 gems\",\"productDesc\":\"gems\","
                + "\"productNumber\":\"2\",\"price\":6,\"roleId\":\"r100\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
                + "\"vipLevel\":\"3\",\"version\":\"1.0.0\",\"extBase\":\"ext\"}";
    }

    @Test
    public void payPlacesASignedOrderAndHandsItToTheChannel() {
        XlcwLog.setDebug(true);
        IGameStrategy unity = initGame();
        unity._pay(pay("gem60"));
        // The order body at /order is read only after the SDKHelper pay log line has appeared.
        waitFor("channel pay", () -> !logs("SDKHelper", "pay SDKPayParam").isEmpty());

        String order = received("/order").get(0);
        // The request price of 6 reaches the order as the string amount "6", productId becomes
        // item_id, and the body carries a sign field.
        assertTrue(order, order.contains("\"amount\":\"6\"") && order.contains("\"item_id\":\"gem60\"")
                && order.contains("\"sign\":"));
        String channelPay = logs("SDKHelper", "pay SDKPayParam").get(0);
        // The channel gets an order number beginning with XL and the goodId from the request, and
        // the log line ends in "-> unpaid"; no OnPay message is sent to Unity for that unpaid
        // result.
        assertTrue(channelPay, channelPay.contains("cpOrderNum=XL") && channelPay.contains("goodsId=gem60")
                && channelPay.endsWith("-> unpaid"));
        // Placing the order also fires exactly one ad_checkup event report and one union SDK log
        // line that names the package.
        assertEquals(1, logs("SDKHelper", "eventReport ad_checkup 8y21jb").size());
        assertEquals(1, logs("Xlcw_YLUnionGameSdk", "packageName=com.pelsarix.hsjg.xlcw,").size());
        assertTrue(unity("OnPay").isEmpty());
    }

    @Test
    public void aRefusedOrderIsShownAndNotPaid() {
        IGameStrategy unity = initGame();
        // An empty goodId is refused before any channel call: a toast says the goods or amount is
        // missing, and the SDKHelper pay log stays empty.
        unity._pay(pay(""));
        idle();
        assertEquals("缺少商品或金额", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("SDKHelper", "pay SDKPayParam").isEmpty());
    }

    @Test
    public void channelV1001SendsItsOwnSignedOrder() {
        IGameStrategy unity = initGame();
        // Switching the channel to V1001 after init changes the order: the same price of 6 is sent
        // as amount "600", channel_id is V1001 and there is no device field.
        XLSDK.getInstance().setChannel("V1001");
        unity._pay(pay("gem60"));
        waitFor("channel pay", () -> !logs("SDKHelper", "pay SDKPayParam").isEmpty());

        String order = received("/order").get(0);
        assertTrue(order, order.contains("\"amount\":\"600\"") && order.contains("\"channel_id\":\"V1001\""));
        assertTrue(order, !order.contains("\"device\""));
    }

    @Test
    public void callOrderInfoReportsEachPurchaseOnceAtItsMappedPrice() {
        XlcwLog.setDebug(true);
        IGameStrategy unity = initGame();
        // There are five reports: o1 twice with price 1200, o2 with 10000, o3 with 70000, and one
        // with no cpOrderId. The repeated o1 and the report without an order id add nothing, so
        // BehaviorTrack logs exactly three purchases.
        unity._callOrderInfo("{\"cpOrderId\":\"o1\",\"produceId\":\"gem60\",\"produceName\":\"60 gems\",\"goodsNumber\":\"1\",\"price\":\"1200\"}");
        unity._callOrderInfo("{\"cpOrderId\":\"o1\",\"produceId\":\"gem60\",\"produceName\":\"60 gems\",\"goodsNumber\":\"1\",\"price\":\"1200\"}");
        unity._callOrderInfo("{\"cpOrderId\":\"o2\",\"produceId\":\"gem\",\"produceName\":\"gems\",\"goodsNumber\":\"1\",\"price\":\"10000\"}");
        unity._callOrderInfo("{\"cpOrderId\":\"o3\",\"produceId\":\"gem\",\"produceName\":\"gems\",\"goodsNumber\":\"1\",\"price\":\"70000\"}");
        unity._callOrderInfo("{\"produceId\":\"gem\",\"price\":\"600\"}");

        assertEquals(1, logs("BehaviorTrack", "purchase o1").size());
        assertEquals(1, logs("Xlcw_ReportEvent", "uniqueOrderId:o1 ").size());
        // Prices are mapped, not passed through: 1200 is reported as 6, 10000 as 100 and 70000 as
        // 700. Each report carries product type 仙玉 and the given id, name and count.
        assertEquals(1, logs("Xlcw_ReportEvent", "uniqueOrderId:o1 productType:仙玉 productId:gem60 productName:60 gems productNum:1 price:6 ").size());
        assertEquals(1, logs("Xlcw_ReportEvent", "uniqueOrderId:o2 productType:仙玉 productId:gem productName:gems productNum:1 price:100 ").size());
        assertEquals(1, logs("Xlcw_ReportEvent", "uniqueOrderId:o3 productType:仙玉 productId:gem productName:gems productNum:1 price:700 ").size());
        assertEquals(3, logs("BehaviorTrack", "purchase").size());
        // The ad_report_pay rows are waited for, not read at once, until the server's data rows
        // hold exactly three of them.
        waitFor("ad_report_pay rows", () -> dataRows().stream().filter(r -> r.contains("ad_report_pay")).count() == 3);
    }

    @Test
    public void queryProductsReachesThePayPlugin() {
        XlcwLog.setDebug(true);
        // The keys of the query JSON object become the product id list, gem60 then gem300, which
        // the pay plugin logs as unrealized.
        initGame()._queryProducts("{\"gem60\":\"\",\"gem300\":\"\"}");
        assertEquals(1, logs("Xlcw_IPay", "queryProducts [Unrealized] >> productIdList:[gem60, gem300]").size());
    }
}
