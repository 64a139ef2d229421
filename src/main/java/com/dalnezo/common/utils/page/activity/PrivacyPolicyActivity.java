/*
 * Builds in code a top bar with a 返回 button and a title, above a WebView that fills the rest of
 * the screen, then loads a URL from LegalConfigManager. The page is chosen only from the "link"
 * extra: exactly "PrivacyPolicy.html" picks the privacy policy, and any other value, or none,
 * picks the user agreement.
 */
package com.dalnezo.common.utils.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnezo.sdk.mgr.LegalConfigManager;

/**
 * Shows the online privacy policy (extra "link" = "PrivacyPolicy.html") or user agreement
 * ("UserAgreement.html") in a WebView.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling equals on the literal means a missing extra gives false instead of throwing.
        boolean privacy = "PrivacyPolicy.html".equals(getIntent().getStringExtra("link"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText(privacy ? "隐私政策" : "用户协议");
        title.setTextSize(18);
        bar.addView(title);
        root.addView(bar);
        WebView webView = new WebView(this);
        // Keeps the page and its links inside this screen instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height left below the bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        LegalConfigManager config = LegalConfigManager.getInstance();
        // The URL is read when the screen is created; the title chosen above and the page loaded
        // here come from the same privacy flag.
        webView.loadUrl(privacy ? config.getPrivacyPolicyUrl() : config.getUserAgreementUrl());
    }
}
