/*
 * Holds the preference key and asset names that the consent flow shares, and gives callers one
 * entry point. That entry point logs and passes the activity and callback to the dialog's static
 * show method, which decides whether any prompt appears.
 */
package com.mitanix.privacypolicy;

import android.app.Activity;

import com.mitanix.tools.log.XlcwLog;

public class PrivacyPolicyControl {

    public static final String TAG = "PrivacyPolicy";

    /**
     * The dialog writes this key as true only when the user taps agree, so every later check
     * passes straight through to agree().
     */
    final static String SP_KEY_GAME_USER_PROTOCOL_AGREE = "game_user_protocol_agree";

    final static String ASSETS_PATH_NAME = "PrivacyPolicy";

    final static String ASSETS_LOGO_PNG = "game_privacy_policy_logo.png";

    final static String ASSETS_USER_PRIVACY_TXT = "game_channel_user_privacy.txt";

    final static String ASSETS_USER_PRIVACY_HTML = "game_channel_user_privacy.html";

    final static String ASSETS_USER_SERVICES_TXT = "game_channel_user_services.txt";

    final static String ASSETS_USER_SERVICES_HTML = "game_channel_user_services.html";

    final static String ASSETS_USER_CHILDREN_SERVICES_TXT = "game_channel_user_children_privacy.txt";

    final static String ASSETS_USER_CHILDREN_SERVICES_HTML = "game_channel_user_children_privacy.html";

    public static void checkAuthStatus(Activity activity, PrivacyPolicyCallback ppCallback) {
        XlcwLog.protectedD(TAG, "checkAuthStatus >> ");
        PrivacyPolicyDialog.showUserPrivacyGuide(activity, ppCallback);
    }

}
