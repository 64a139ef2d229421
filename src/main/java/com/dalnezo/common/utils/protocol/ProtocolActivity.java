/*
 * Builds the consent screen in code: a title, a notice, two blue links that open
 * PrivacyPolicyActivity with a page's link, and 同意 and 不同意 buttons. If the starting intent carries
 * isRequiredPermission true and the device runs API 23 or later, it first requests
 * PermissionUtil.PERMISSIONS. Agreeing stores both consent flags before telling UMeng and C7SDK,
 * so ads are prepared only after consent is recorded. Refusing finishes the task's activities and
 * ends the process.
 */
package com.dalnezo.common.utils.protocol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnezo.activity.splash.SplashActivity;
import com.dalnezo.analytics.UMengAnalytics;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.PermissionUtil;
import com.dalnezo.common.utils.SharedInfoService;
import com.dalnezo.common.utils.page.activity.PrivacyPolicyActivity;
import com.meltaro.C7SDK;

/**
 * First-start consent screen. Agreeing records consent, tells UMeng, starts the ad SDK and goes
 * back to the splash (without an action, so it loads the ad); refusing leaves the app.
 */
public class ProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permission requests exist only from API 23; requestPermissions is not available
        // on older versions. The request code is 1.
        if (getIntent().getBooleanExtra("isRequiredPermission", false) && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(PermissionUtil.PERMISSIONS, 1);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        // addText returns the view so the caller can style it in the same statement.
        addText(root, "用户协议与隐私政策", null).setTextSize(18);
        addText(root, "欢迎使用本游戏！请您仔细阅读《用户协议》与《隐私政策》，点击“同意”即表示您已阅读并同意其全部内容。", null);
        // Only the link lines get a listener; tapping one opens the matching online page.
        addText(root, "《用户协议》", openPage("UserAgreement.html")).setTextColor(Color.BLUE);
        addText(root, "《隐私政策》", openPage("PrivacyPolicy.html")).setTextColor(Color.BLUE);
        Button agree = new Button(this);
        agree.setText("同意");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree();
            }
        });
        root.addView(agree);
        Button refuse = new Button(this);
        refuse.setText("不同意");
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this task's activities, then System.exit(0) ends the
                // process so no SDK code keeps running after a refusal.
                finishAffinity();
                System.exit(0);
            }
        });
        root.addView(refuse);
        setContentView(root);
    }

    private void agree() {
        LogUtil.i("C7SDK@ProtocolActivity", "protocol agreed");
        SharedInfoService service = SharedInfoService.getInstance(this);
        // Both flags are stored with apply, so later reads in this process already see them as
        // true.
        service.setIsAgreeProtocol(true);
        service.setIsAgreeProtoclDialog(true);
        UMengAnalytics.submitPolicyGrantResult(this, true);
        // Passes the application context, so the ad SDK holds no reference to this activity, which
        // finishes right after.
        C7SDK.prepareAds(getApplicationContext());
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    private TextView addText(LinearLayout root, String text, View.OnClickListener listener) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(0, 16, 0, 16);
        // A null listener leaves the text unclickable, as for the title and notice lines.
        view.setOnClickListener(listener);
        root.addView(view);
        return view;
    }

    /**
     * Each call captures its own link, so the two link lines open different pages.
     */
    private View.OnClickListener openPage(final String link) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProtocolActivity.this, PrivacyPolicyActivity.class);
                intent.putExtra("link", link);
                startActivity(intent);
            }
        };
    }
}
