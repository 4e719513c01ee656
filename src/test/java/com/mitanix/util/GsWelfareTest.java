/*
 * Checks when GsWelfareUtil.requestGsWelfare takes an order away from normal payment and sends it
 * to the platform's welfare service. Each test starts the game through AppTest, sets a channel on
 * the XLSDK singleton and may register a welfare account with a quota on the platform server. It
 * then checks the boolean result, the latest toast or dialog, and the requests the server
 * received. A true result means the welfare path handled the order. A false result means the order
 * goes on to normal payment.
 */
package com.mitanix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.XLSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** Job 34: GS welfare accounts pay through the platform's welfare service. */
public class GsWelfareTest extends AppTest {

    /**
     * Every order is one "gem60" item on server "1001"; only the role id and the price in yuan
     * vary between tests.
     */
    private static PayParams order(String roleId, int price) {
        PayParams params = new PayParams();
        params.setRoleId(roleId);
        params.setServerId("1001");
        params.setGoodId("gem60");
        params.setProductName("60 gems");
        params.setPrice(price);
        params.setBuyNum(1);
        return params;
    }

    @Test
    public void onlyGsChannelsAskAndAccountsWithoutWelfarePayNormally() {
        initGame();
        // With the channel left as initGame sets it, the call returns false and sends no
        // /welfare/info query at all.
        assertFalse(GsWelfareUtil.requestGsWelfare(app(), order("r1", 6)));
        assertTrue(received("/welfare/info").isEmpty());

        XLSDK.getInstance().setChannel("GS1001");
        // Under a GS channel the query is sent once, but r1 has no welfare account on the server,
        // so the order still pays normally.
        assertFalse(GsWelfareUtil.requestGsWelfare(app(), order("r1", 6)));
        assertEquals(1, received("/welfare/info").size());
    }

    @Test
    public void unlimitedAccountsApplyAtOnce() {
        initGame();
        XLSDK.getInstance().setChannel("HJYGS1003");
        // A quota of -1 makes the account unlimited: the call applies at once, even at 648, and
        // both the toast and the /welfare/pay body with the goods id are already there when it
        // returns.
        server.addWelfareAccount("r2", -1);
        assertTrue(GsWelfareUtil.requestGsWelfare(app(), order("r2", 648)));
        assertEquals("申请福利成功,稍后将到账", ShadowToast.getTextOfLatestToast());
        assertTrue(received("/welfare/pay").get(0).contains("\"item_id\":\"gem60\""));
    }

    @Test
    public void limitedAccountsConfirmWithinTheirQuota() {
        initGame();
        XLSDK.getInstance().setChannel("GS1012");
        server.addWelfareAccount("r3", 10);

        // A price of 30 against a quota of 10 still returns true, but the dialog reports the quota
        // as short and hides its positive button, so it cannot be confirmed.
        assertTrue(GsWelfareUtil.requestGsWelfare(app(), order("r3", 30)));
        AlertDialog tooMuch = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tooMuch).getMessage().toString().contains("额度不足"));
        assertEquals(View.INVISIBLE, tooMuch.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        tooMuch.dismiss();

        // A price of 6 fits the quota of 10; the dialog shows the remaining quota, and confirming
        // it starts the apply.
        assertTrue(GsWelfareUtil.requestGsWelfare(app(), order("r3", 6)));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("剩余福利额度：10 元"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Holding the main queue keeps out what other threads post: the click's own run shows no result.
        synchronized (Looper.getMainLooper().getQueue()) {
            idle();
            assertNotEquals("申请福利成功,稍后将到账", ShadowToast.getTextOfLatestToast());
        }
        // Once the queue lock is released, waitFor runs the looper until the success toast
        // arrives; only then has exactly one apply reached the server.
        waitFor("welfare applied", () -> "申请福利成功,稍后将到账".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, received("/welfare/pay").size());
    }

    @Test
    public void withoutTheWelfareUrlsTheUserIsToldToAskSupport() {
        // startGame without _init leaves the config unloaded, so the welfare URLs are absent; the
        // call still returns true and tells the user to contact support.
        startGame();
        XLSDK.getInstance().setChannel("GS1001");
        assertTrue(GsWelfareUtil.requestGsWelfare(app(), order("r1", 6)));
        assertEquals("福利号信息请求参数有误,请联系客服", ShadowToast.getTextOfLatestToast());
    }
}
