/*
 * Starts the game activity with no stored consent, which brings up the privacy policy dialog, and
 * checks its three outcomes. Agreeing stores consent and lets the channel SDK initialise. Each
 * linked title opens its document in the viewer inside the dialog, and disagreeing warns once
 * before exiting.
 */
package com.mitanix.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mitanix.sdk.channel.YLApplication;
import com.mitanix.sdk.channel.YLUnionGameSdk;
import com.mitanix.tools.data.SharedPreUtils;
import com.pelsarix.hsjg.xlcw.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** Job 4: the privacy policy dialog on the first start. */
public class PrivacyPolicyTest extends AppTest {

    /**
     * With no consent stored, starting the activity must leave a showing PrivacyPolicyDialog as
     * the latest dialog.
     */
    private Dialog firstStart() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeStoresConsentAndInitsTheChannel() {
        Dialog dialog = firstStart();
        idle();
        // While the dialog is up, the channel SDK has logged no init.
        assertEquals(0, logs("SDKHelper", "init").size());

        // Agreeing closes the dialog, stores the consent key and marks the YLApplication as past
        // the policy, giving its application a base context. Only then is the channel init logged,
        // once.
        dialog.findViewById(R.id.privacy_policy_agree).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(SharedPreUtils.getBoolean(app(), PrivacyPolicyControl.SP_KEY_GAME_USER_PROTOCOL_AGREE, false));
        YLApplication ylApplication = (YLApplication) field(YLUnionGameSdk.class, "ylApplication", YLUnionGameSdk.getInstance());
        assertTrue((Boolean) field(YLApplication.class, "passPrivacyPolicy", ylApplication));
        assertNotNull(((Application) field(YLApplication.class, "ylUnionApplication", ylApplication)).getBaseContext());
        assertEquals(1, logs("SDKHelper", "init").size());
    }

    @Test
    public void eachTitleOpensItsDocument() {
        Dialog dialog = firstStart();
        TextView content = dialog.findViewById(R.id.privacy_policy_guide_content);
        Spanned text = (Spanned) content.getText();
        // Each pair is a character offset inside a clickable title span and the asset file it
        // opens. Clicking the span loads that file from android_asset/PrivacyPolicy in the
        // viewer's WebView, and the back button is clicked before the next title.
        String[][] links = {{"37", "game_channel_user_services.txt"}, {"46", "game_channel_user_privacy.txt"},
                {"53", "game_channel_user_children_privacy.txt"}};
        for (String[] link : links) {
            int start = Integer.parseInt(link[0]);
            text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(content);
            PrivacyPolicyView viewer = (PrivacyPolicyView) field(PrivacyPolicyDialog.class, "userProWebView", dialog);
            assertEquals("file:///android_asset/PrivacyPolicy/" + link[1], shadowOf(viewer.getWebView()).getLastLoadedUrl());
            viewer.getBackImageView().performClick();
        }
    }

    @Test
    public void disagreeWarnsFirstThenExits() {
        Dialog dialog = firstStart();
        // The first refusal only shows a toast that the user service agreement must be accepted,
        // and the process stays alive; a second refusal exits.
        dialog.findViewById(R.id.privacy_policy_disagree).performClick();
        assertEquals("您需要同意《用户服务协议》方可使用本软件", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        expectExit(() -> dialog.findViewById(R.id.privacy_policy_disagree).performClick());
    }
}
