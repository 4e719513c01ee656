/*
 * Checks how the ReportBillingInfo singleton turns a comma-separated list of dash-separated
 * entries into the price reported for a purchase amount. It also checks what happens when the
 * configuration is missing, empty or holds no usable entry. Each test gets the shared instance
 * from getInstance, feeds it text through parsingData and then reads prices back.
 */
package com.mitanix.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testsupport.AppTest;

/** The price mapping that purchase reports rest on (Report_Billing_Info). */
public class ReportBillingInfoTest extends AppTest {

    @Test
    public void pricesMapByTheirRange() {
        ReportBillingInfo info = ReportBillingInfo.getInstance();
        // The list mixes a four-field range, a five-field one, a three-field one, one with a
        // non-numeric bound and a two-field one, so each shape is tried at once.
        info.parsingData("0-100-100-6,100-200-0-0-1,200-300-0,bad-1-2,1-2");

        assertEquals(6, info.getReportPrice("100"));
        assertEquals(6, info.getReportPrice("1"));
        // 150 falls in the five-field 100-200 entry yet comes back unchanged, just like 400 below,
        // which lies outside every entry.
        assertEquals(150, info.getReportPrice("150"));
        assertEquals(0, info.getReportPrice("250"));
        assertEquals(400, info.getReportPrice("400"));
        // 0 maps to 0 rather than 6 even though the first entry starts at 0, and a non-integer
        // amount such as 9.99 also gives 0.
        assertEquals(0, info.getReportPrice("0"));
        assertEquals(0, info.getReportPrice("9.99"));
    }

    @Test
    public void emptyConfigKeepsTheLastAndNoConfigReportsNothing() {
        ReportBillingInfo info = ReportBillingInfo.getInstance();
        // With nothing parsed yet, the price is 0, not the amount itself.
        assertFalse(info.isExistsConfig());
        assertEquals(0, info.getReportPrice("50"));

        info.parsingData("0-100-100-6");
        // An empty string leaves the previously parsed entries in place.
        info.parsingData("");
        assertTrue(info.isExistsConfig());
        assertEquals(6, info.getReportPrice("50"));

        // Text that holds no usable entry clears the configuration.
        info.parsingData("x-y-z");
        assertFalse(info.isExistsConfig());
    }
}
