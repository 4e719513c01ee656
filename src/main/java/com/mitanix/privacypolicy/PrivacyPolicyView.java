/*
 * Builds the document screen in code, so no layout file is needed. An optional logo sits centred
 * in a 56dp header, with back and close buttons at the two sides. Below the header a WebView fills
 * the remaining space. The dialog uses the getters to attach click listeners and load URLs.
 */
package com.mitanix.privacypolicy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

public class PrivacyPolicyView extends RelativeLayout {

    private final ImageView backImageView;
    private final ImageView cancelImageView;
    private final WebView webView;

    public PrivacyPolicyView(Context context) {
        super(context);

        int dp10 = dp(10);
        int dp15 = dp(15);
        int dp45 = dp(45);
        int dp56 = dp(56);
        int dp128 = dp(128);
        // If the logo asset is missing or fails to open, the exception is swallowed. The header
        // then has no logo, but the buttons and WebView are still added.
        try (InputStream logo = context.getAssets().open(PrivacyPolicyControl.ASSETS_PATH_NAME + "/" + PrivacyPolicyControl.ASSETS_LOGO_PNG)) {
            Bitmap assetsLogoBitmap = BitmapFactory.decodeStream(logo);
            ImageView logoImgView = new ImageView(context);
            logoImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            logoImgView.setImageBitmap(assetsLogoBitmap);
            logoImgView.setPadding(dp10, dp10, dp10, dp10);
            LayoutParams logoParams = new LayoutParams(dp128, dp56);
            logoParams.addRule(CENTER_HORIZONTAL);
            this.addView(logoImgView, logoParams);
        } catch (Exception ignored) {
        }
        backImageView = new ImageView(context);
        backImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backImageView.setImageResource(R.drawable.privacy_policy_btn_back);
        backImageView.setPadding(dp15, dp15, dp15, dp15);
        LayoutParams backParams = new LayoutParams(dp45, dp45);
        backParams.addRule(ALIGN_PARENT_LEFT);
        // This centres the 45dp button vertically in the 56dp header. At density 3 that is 168 and
        // 135 pixels, giving (168 - 135) / 2 = 16 after integer division.
        backParams.topMargin = (dp56 - dp45) / 2;
        this.addView(backImageView, backParams);
        cancelImageView = new ImageView(context);
        cancelImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cancelImageView.setImageResource(R.drawable.privacy_policy_btn_close);
        cancelImageView.setPadding(dp15, dp15, dp15, dp15);
        RelativeLayout.LayoutParams cancelParams = new LayoutParams(dp45, dp45);
        cancelParams.addRule(ALIGN_PARENT_RIGHT);
        cancelParams.topMargin = backParams.topMargin;
        this.addView(cancelImageView, cancelParams);
        webView = new WebView(context);
        webView.setBackgroundResource(R.drawable.privacy_policy_webview_bg);
        webView.setVerticalScrollBarEnabled(true);
        webView.setPadding(dp10, 0, dp10, dp10);
        LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The top margin equals the header height, so the web content starts just below the logo
        // and buttons.
        webParams.topMargin = dp56;
        this.addView(webView, webParams);
    }

    public ImageView getBackImageView() {
        return backImageView;
    }

    public ImageView getCancelImageView() {
        return cancelImageView;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Converts using the system display metrics, not the context's. For example, dp(45) at density
     * 3.0 gives 135 pixels, with any fraction dropped by the cast.
     */
    private int dp(int i) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, Resources.getSystem().getDisplayMetrics());
    }

}
