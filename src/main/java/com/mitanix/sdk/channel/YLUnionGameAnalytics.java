/*
 * Analytics adapter for this channel. Event calls go to the YLUnionGameSdk singleton, and the init
 * state is the isInitState field inherited from IAnalytics.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;

import com.mitanix.sdk.IAnalytics;

public class YLUnionGameAnalytics extends IAnalytics {
    static final String Report_Billing_Info = "Report_Billing_Info";

    public YLUnionGameAnalytics(Activity activity) {
        super(activity);
    }

    @Override
    public boolean getInitState() {
        return isInitState;
    }

    @Override
    public void gameEvent(String event) {

        YLUnionGameSdk.getInstance().gameEvent(event);
    }

    @Override
    public void customReportEvent(String event) {
        YLUnionGameSdk.getInstance().customReportEvent(event);
    }

}
