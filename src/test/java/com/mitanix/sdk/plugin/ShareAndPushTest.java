/*
 * Checks that the share and push facades do nothing before the game has started and afterwards
 * fall back to built-in defaults. Once started, sharing shows a success toast and push init
 * installs a SimpleDefaultPush in the facade's private pushPlugin field.
 */
package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitanix.sdk.ShareParams;
import com.mitanix.sdk.impl.SimpleDefaultPush;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** Job 35: the share and push facades with their defaults. */
public class ShareAndPushTest extends AppTest {

    @Test
    public void shareAndPushUseTheDefaultsOnceTheSdkIsInitialised() {
        XLSharePlugin.getInstance().share(new ShareParams());
        XLPushPlugin.getInstance().init(app(), "push-app");
        // No toast yet shows the share call before startGame was a no-op.
        assertNull(ShadowToast.getTextOfLatestToast());

        startGame();
        XLSharePlugin.getInstance().share(new ShareParams());
        assertEquals("调用[分享接口]成功", ShadowToast.getTextOfLatestToast());
        XLPushPlugin.getInstance().init(app(), "push-app");
        // Reads the private pushPlugin field through the field helper, since the facade does not
        // expose it.
        assertTrue(field(XLPushPlugin.class, "pushPlugin", XLPushPlugin.getInstance()) instanceof SimpleDefaultPush);
    }
}
