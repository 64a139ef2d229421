/*
 * Exercises the consent gate at start-up, the consent screen, the splash ad's jump timing, and the
 * legal pages and feedback dialog reachable from the game. Tests drive activities through
 * Robolectric and pop the next started intent from the shadow application to see where navigation
 * went. Views are found by their shown text with AppRun.text. Consent lives in two
 * SharedInfoService flags, which AppRun.agree sets together.
 */
package com.dalnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.dalnezo.activity.YMBridgeActivity;
import com.dalnezo.activity.splash.SplashActivity;
import com.dalnezo.activity.splash.SplashLogoActivity;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SharedInfoService;
import com.dalnezo.common.utils.page.activity.PrivacyPolicyActivity;
import com.dalnezo.common.utils.protocol.ProtocolActivity;
import com.dalnezo.sdk.channel.huawei.unionads.R;
import com.huawei.hms.ads.splash.SplashView;
import com.umeng.commonsdk.UMConfigure;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Base of the legal page URLs for the default CP; page appends the file name to it.
     */
    private final String cq = "http://www.studio-one.example/legal/";

    /**
     * Each call removes one intent from the shadow's queue, so null means no activity was started
     * since the last call.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The launcher case uses the package's launch intent; the other case starts SplashActivity
     * with a plain explicit intent. The two lead to different consent handling below.
     */
    private ActivityController<SplashActivity> splash(boolean launcher) {
        Intent intent = launcher ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void jumped() {
        assertEquals(SplashLogoActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Pops the next intent, checks that it targets PrivacyPolicyActivity with the given link
     * extra, then builds that activity and reads the URL its WebView loaded. The WebView is taken
     * as the second child of the content root's first child, so that layout order is relied on.
     */
    private void page(String link, String url) {
        Intent intent = next();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getStringExtra("link"));
        Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
    }

    /**
     * Expects the latest shown dialog to contain the support-email line, and expects it to close
     * when its confirm button is clicked.
     */
    private void feedback() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = AppRun.dialog();
        assertNotNull(AppRun.text(dialog.getWindow().getDecorView(), "客服邮箱：support@studio-one.example"));
        AppRun.text(dialog.getWindow().getDecorView(), "确定").performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Checks the offline path. The \A delimiter matches only at the start of input, so next
     * returns the whole asset. The text must begin with the dialog title and be shown verbatim in
     * one view. After dismissal, no page activity may have been started.
     */
    private void localText(String title, String asset) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) AppRun.dialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        try (InputStream in = app.getAssets().open(asset)) {
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(text.startsWith(title));
            assertNotNull(AppRun.text(dialog.getWindow().getDecorView(), text));
        }
        dialog.dismiss();
        assertNull(next());
    }

    @Test
    public void splashSendsOnlyAStartWithoutConsentToTheConsentScreen() {
        // A non-launcher start stays on the splash and starts nothing, even with no consent on
        // record.
        assertFalse(splash(false).get().isFinishing());
        assertNull(next());

        assertTrue(splash(true).get().isFinishing());
        Intent consent = next();
        assertEquals(ProtocolActivity.class.getName(), consent.getComponent().getClassName());
        // The read defaults to true, so this passes only if the extra is present and false.
        assertFalse(consent.getBooleanExtra("isRequiredPermission", true));

        // One flag alone still routes to the consent screen; both flags are needed.
        SharedInfoService.getInstance(app).setIsAgreeProtocol(true);
        assertTrue(splash(true).get().isFinishing());
        assertEquals(ProtocolActivity.class.getName(), next().getComponent().getClassName());

        AppRun.agree();
        // Even with both flags set, a denied ACCESS_NETWORK_STATE permission routes to consent.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertTrue(splash(true).get().isFinishing());
        assertEquals(ProtocolActivity.class.getName(), next().getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Activity splash = splash(true).get();
        assertFalse(splash.isFinishing());
        assertNull(next());
        // With consent and the permission granted, the splash stays, starts nothing and shows its
        // ad view.
        assertTrue(splash.findViewById(R.id.splash_ad_view).isShown());
    }

    @Test
    public void agreeingRecordsConsentStartsTheAdsAndGoesBackToTheSplash() {
        // Debug logging is switched on so the SDK log line checked below reaches ShadowLog.
        LogUtil.IS_DEBUG = true;
        Intent intent = new Intent(app, ProtocolActivity.class).putExtra("isRequiredPermission", false);
        Activity protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        // With isRequiredPermission false, the screen requests no permission.
        assertNull(shadowOf(protocol).getLastRequestedPermission());
        View root = protocol.getWindow().getDecorView();
        AppRun.text(root, "《用户协议》").performClick();
        page("UserAgreement.html", cq + "UserAgreement.html");
        AppRun.text(root, "《隐私政策》").performClick();
        page("PrivacyPolicy.html", cq + "PrivacyPolicy.html");

        // One click sets both consent flags, grants the analytics policy and logs the ad SDK init.
        // It then starts SplashActivity with no action, unlike the launcher path, and finishes the
        // consent screen.
        AppRun.text(root, "同意").performClick();
        assertTrue(SharedInfoService.getInstance(app).getIsAgreeProtocol());
        assertTrue(SharedInfoService.getInstance(app).getIsAgreeProtoclDialog());
        assertEquals(Boolean.TRUE, UMConfigure.policyGranted);
        assertTrue(ShadowLog.getLogsForTag("C7SDK@AdApiImpl").toString().contains("ProtocolDialog init ad sdk"));
        Intent back = next();
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        assertNull(back.getAction());
        assertTrue(protocol.isFinishing());

        // The same intent with the extra flipped to true makes the screen request a permission.
        intent.putExtra("isRequiredPermission", true);
        protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        assertNotNull(shadowOf(protocol).getLastRequestedPermission());
    }

    @Test
    public void splashJumpsOnceOnAFailedAdOnTheTimeoutAndAtOnceOnRestart() {
        AppRun.agree();
        // Makes the next splash ad load fail with code 3.
        SplashView.nextErrorCode = 3;
        Activity failed = splash(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed ad jumps at once to SplashLogoActivity, and 11 more seconds of looper time
        // bring no second jump.
        jumped();
        idle(11000);
        assertTrue(failed.isFinishing());
        assertNull(next());

        Activity silent = splash(true).get();
        ((SplashView) silent.findViewById(R.id.splash_ad_view)).destroyView();
        idle(9900);
        assertNull(next());
        idle(200);
        jumped();

        // A stopped splash does not jump when the timeout passes; restarting it jumps at once.
        ActivityController<SplashActivity> stopped = splash(true).pause().stop();
        idle(11000);
        assertNull(next());
        stopped.restart();
        jumped();
    }

    @Test
    public void extDialogOpensTheLegalPagesOnlineAndTheFeedbackDialog() {
        AppRun.agree();
        AppRun.game();
        // Scenes "s1", "s2" and "s3" lead to the user agreement, the privacy policy and the
        // feedback dialog respectively.
        YMBridgeActivity.showExtDialog("s1");
        page("UserAgreement.html", cq + "UserAgreement.html");
        YMBridgeActivity.showExtDialog("s2");
        page("PrivacyPolicy.html", cq + "PrivacyPolicy.html");
        YMBridgeActivity.showExtDialog("s3");
        feedback();
    }

    @Test
    public void offlineTheLegalPagesShowTheLocalText() throws Exception {
        AppRun.agree();
        AppRun.game();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as disconnected. The legal pages then open as an AlertDialog
        // holding asset text instead of starting the page activity.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        YMBridgeActivity.showExtDialog("s1");
        localText("用户协议", "UserAgreement.txt");
        YMBridgeActivity.showExtDialog("s2");
        localText("隐私政策", "PrivacyPolicy.txt");
    }

    @Test
    public void floatMenuItemsOpenTheLegalPagesAndTheFeedbackDialog() {
        AppRun.agree();
        View button = AppRun.text(AppRun.game().get().getWindow().getDecorView(), "菜单");
        // The float menu button sits 220 pixels from the top of its FrameLayout.
        assertEquals(220, ((FrameLayout.LayoutParams) button.getLayoutParams()).topMargin);
        String[] items = {"用户协议", "隐私政策", "意见反馈"};
        String[] links = {"UserAgreement.html", "PrivacyPolicy.html"};
        // Each pass reopens the menu, checks item i's title and fires the click listener for that
        // item. The first two open legal pages; the third opens the feedback dialog checked after
        // the loop.
        for (int i = 0; i < 3; i++) {
            button.performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            assertEquals(items[i], menu.getMenu().getItem(i).getTitle());
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            if (i < 2) {
                page(links[i], cq + links[i]);
            }
        }
        feedback();
    }
}
