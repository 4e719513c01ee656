/*
 * Shows a blocking consent dialog that links to three documents in the PrivacyPolicy assets
 * folder. It reports the user's answer through a PrivacyPolicyCallback. The static entry calls
 * agree() at once if consent is already stored or any document is missing; otherwise it builds and
 * shows the dialog. Inside one FrameLayout the guide view and a lazily created PrivacyPolicyView
 * take turns being visible. Tapping a link hides the guide and loads that document into the web
 * view, and back or close brings the guide back.
 */
package com.mitanix.privacypolicy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class PrivacyPolicyDialog extends Dialog {

    private final Activity activity;

    private PrivacyPolicyCallback callback;

    private View privacyGuideView;

    private PrivacyPolicyView userProWebView;

    private FrameLayout rootLayout;

    /**
     * The order matters: the stored flag is read before the asset folder is listed, so users who
     * already agreed never reach the folder listing.
     */
    public static void showUserPrivacyGuide(Activity activity, PrivacyPolicyCallback ppCallback) {
        boolean agreed = SharedPreUtils.getBoolean(activity, PrivacyPolicyControl.SP_KEY_GAME_USER_PROTOCOL_AGREE, false);
        if (agreed) {
            ppCallback.agree();
            return;
        }

        // If a document is absent in both .txt and .html form, no prompt is shown and the flow
        // counts as agreed.
        boolean existsFile = isExistsPrivacyPolicyFile(activity);
        if (!existsFile) {
            ppCallback.agree();
            return;
        }

        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(activity);
        privacyPolicyDialog.setPrivacyPolicyCallback(ppCallback);
        privacyPolicyDialog.show();
    }

    /**
     * Returns true only when each of the privacy, services and children documents exists in at
     * least one of its two formats. An empty listing or an IOException gives false.
     */
    private static boolean isExistsPrivacyPolicyFile(Activity activity) {
        try {
            String[] list = activity.getAssets().list(PrivacyPolicyControl.ASSETS_PATH_NAME);
            if (list != null && list.length > 0) {
                List<String> listArray = Arrays.asList(list);

                boolean hasPrivacy = listArray.contains(PrivacyPolicyControl.ASSETS_USER_PRIVACY_TXT) || listArray.contains(PrivacyPolicyControl.ASSETS_USER_PRIVACY_HTML);
                boolean hasServices = listArray.contains(PrivacyPolicyControl.ASSETS_USER_SERVICES_TXT) || listArray.contains(PrivacyPolicyControl.ASSETS_USER_SERVICES_HTML);
                boolean hasChildrenPrivacy = listArray.contains(PrivacyPolicyControl.ASSETS_USER_CHILDREN_SERVICES_TXT) || listArray.contains(PrivacyPolicyControl.ASSETS_USER_CHILDREN_SERVICES_HTML);
                return hasPrivacy && hasServices && hasChildrenPrivacy;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Private, so instances come only from showUserPrivacyGuide, which always sets the callback
     * before show().
     */
    private PrivacyPolicyDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both flags off, neither an outside touch nor the back key closes the dialog, so the
        // agree button is the only path that dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        rootLayout = new FrameLayout(activity);

        // configContent must run after this inflate, because it looks up the content TextView
        // inside privacyGuideView.
        privacyGuideView = View.inflate(activity, R.layout.privacy_policy_dialog, null);
        configContent();

        privacyGuideView.findViewById(R.id.privacy_policy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XlcwLog.publicD("agree user protocol");
                // The flag is saved before dismissing and calling back, so a new check made from
                // inside agree() already sees consent.
                SharedPreUtils.putBoolean(activity, PrivacyPolicyControl.SP_KEY_GAME_USER_PROTOCOL_AGREE, true);
                dismiss();
                if (callback != null) {
                    callback.agree();
                }
            }
        });
        privacyGuideView.findViewById(R.id.privacy_policy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XlcwLog.publicD("disagree user protocol");
                //首次点击不同意仅提示，再次点击才回调不同意
                Object tagObj = privacyGuideView.getTag();
                if (tagObj != null && "click".equals(tagObj)) {
                    if (callback != null) {
                        callback.disAgree();
                    }
                } else {
                    privacyGuideView.setTag("click");
                    XlcwLog.publicToast(activity, "您需要同意《用户服务协议》方可使用本软件");
                }
            }
        });
        rootLayout.addView(privacyGuideView);
        setContentView(rootLayout);

        // The window is sized after setContentView. Integer division happens first: a 1080-pixel
        // screen gives 216 * 3 = 648, and 1082 also gives 648.
        Window window = getWindow();
        if (null == window) return;
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (getScreenWidth() / 5) * 3;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Each of three character ranges of the privacy_policy_content string gets a clickable span
     * and a colour span. If the string's text changes, the hard-coded offsets must change with it,
     * and a string shorter than 63 characters makes setSpan throw.
     */
    private void configContent() {
        if (privacyGuideView == null || privacyGuideView.findViewById(R.id.privacy_policy_guide_content) == null) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(activity.getString(R.string.privacy_policy_content));
        // Characters 37 to 45 open the services document. The click lists the assets folder again
        // and uses the .html file when present, otherwise the .txt name. Any exception leaves the
        // .txt default in place.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String jumpName = PrivacyPolicyControl.ASSETS_USER_SERVICES_TXT;
                try {
                    String[] list = activity.getAssets().list(PrivacyPolicyControl.ASSETS_PATH_NAME);
                    if (list != null && list.length > 0) {
                        List<String> listArray = Arrays.asList(list);
                        if (listArray.contains(PrivacyPolicyControl.ASSETS_USER_SERVICES_HTML)) {
                            jumpName = PrivacyPolicyControl.ASSETS_USER_SERVICES_HTML;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                XlcwLog.publicD(PrivacyPolicyControl.TAG, "click jump -> " + jumpName);
                String url = "file:///android_asset/" + PrivacyPolicyControl.ASSETS_PATH_NAME + "/" + jumpName;
                showWebViewDialog(url);
            }

            // Without a call to super, the default link colour and underline are not applied, so
            // the ForegroundColorSpan over the same range sets the text colour.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 37, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 46 to 52 open the privacy document, choosing between .html and .txt in the
        // same way.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String jumpName = PrivacyPolicyControl.ASSETS_USER_PRIVACY_TXT;
                try {
                    String[] list = activity.getAssets().list(PrivacyPolicyControl.ASSETS_PATH_NAME);
                    if (list != null && list.length > 0) {
                        List<String> listArray = Arrays.asList(list);
                        if (listArray.contains(PrivacyPolicyControl.ASSETS_USER_PRIVACY_HTML)) {
                            jumpName = PrivacyPolicyControl.ASSETS_USER_PRIVACY_HTML;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                XlcwLog.publicD(PrivacyPolicyControl.TAG, "click jump -> " + jumpName);
                String url = "file:///android_asset/" + PrivacyPolicyControl.ASSETS_PATH_NAME + "/" + jumpName;
                showWebViewDialog(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 46, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Characters 53 to 63 open the children document, choosing between .html and .txt in the
        // same way.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String jumpName = PrivacyPolicyControl.ASSETS_USER_CHILDREN_SERVICES_TXT;
                try {
                    String[] list = activity.getAssets().list(PrivacyPolicyControl.ASSETS_PATH_NAME);
                    if (list != null && list.length > 0) {
                        List<String> listArray = Arrays.asList(list);
                        if (listArray.contains(PrivacyPolicyControl.ASSETS_USER_CHILDREN_SERVICES_HTML)) {
                            jumpName = PrivacyPolicyControl.ASSETS_USER_CHILDREN_SERVICES_HTML;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                XlcwLog.publicD(PrivacyPolicyControl.TAG, "click jump -> " + jumpName);
                String url = "file:///android_asset/" + PrivacyPolicyControl.ASSETS_PATH_NAME + "/" + jumpName;
                showWebViewDialog(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 53, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ec8801")), 37, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ec8801")), 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ec8801")), 53, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = privacyGuideView.findViewById(R.id.privacy_policy_guide_content);
        textView.setText(ssb);
        // ClickableSpan.onClick fires only when a LinkMovementMethod is attached to the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The document view is built once and added after the guide, so it sits above the guide in the
     * FrameLayout. Later links reuse the same WebView and only load a new URL.
     */
    private void showWebViewDialog(String url) {
        if (privacyGuideView != null && privacyGuideView.getVisibility() == View.VISIBLE) {
            privacyGuideView.setVisibility(View.GONE);
        }
        if (userProWebView == null) {
            userProWebView = new PrivacyPolicyView(activity);
            // Back and close share one listener, and both only swap visibility; the dialog stays
            // open either way.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userProWebView.setVisibility(View.GONE);
                    if (privacyGuideView.getVisibility() != View.VISIBLE) {
                        privacyGuideView.setVisibility(View.VISIBLE);
                    }
                }
            };
            userProWebView.getBackImageView().setOnClickListener(clickListener);
            userProWebView.getCancelImageView().setOnClickListener(clickListener);
            rootLayout.addView(userProWebView);
        }
        userProWebView.getWebView().loadUrl(url);
        if (userProWebView.getVisibility() != View.VISIBLE) {
            userProWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getRealMetrics counts the full display, including areas taken by system bars.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public void setPrivacyPolicyCallback(PrivacyPolicyCallback callback) {
        this.callback = callback;
    }

}
