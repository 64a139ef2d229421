/*
 * Checks which ad dialog each interstitial call shows under the strategy, rate, interval,
 * frequency, delay, timer and exit-ad settings of the ad config. config pushes a config to
 * BackendServer and waits until AdManager holds it. take identifies the ad dialog on screen by its
 * title text and closes it. Both helpers, with the title constants, are used by BannerTest too.
 */
package com.dalnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalnezo.activity.YMBridgeActivity;
import com.dalnezo.backend.BackendServer;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.sdk.ad.AdManager;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.meltaro.bridge.BridgeService;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Interstitials, the exit ad and the ad config the game reads; the helpers serve the other ad tests too. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * Texts shown in the three kinds of ad dialog; take and dialog recognise a dialog by one of
     * them.
     */
    static final String NATIVE = "华为原生广告";
    static final String TEMPLATE = "华为插屏广告";
    static final String REWARD = "激励视频";
    /**
     * Shared across every config call in the JVM. It starts at 100, so the first call gets 101.
     */
    private static int marker = 100;

    /**
     * Loads this ad config (over a plain one) into AdManager, once the process start's own fetch
     * has landed; returns its rewardVideoLimitShowCount, unique per call.
     */
    static int config(String extra) throws Exception {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The fresh marker lets until tell when AdManager holds this config rather than an earlier
        // one.
        int m = ++marker;
        // The extra entries are appended after the base ones. JSONObject accepts the unquoted
        // keys, and toString sends standard JSON.
        BackendServer.setAdConfig(new JSONObject("{nativeBannerStatus:1,bannerStrategy:2,insertStrategy:1,"
                + "nativeInsertShowRate:100,tplInsertShowRate:100,insertFrequency:1,nativeBannerRefreshTime:30,"
                + "exitGameAdStatus:1,exitGameAdType:1,rewardVideoLimitShowCount:" + m + (extra.isEmpty() ? "" : "," + extra) + "}").toString());
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), SDKUtils.getGameCpId("CQ"));
        AppRun.until(() -> AdManager.getInstance().getRewardVideoLimitShowCount() == m);
        return m;
    }

    /**
     * Returns the first showing dialog with a shown view carrying exactly that text, or null.
     */
    static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppRun.text(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /** Closes the ad on screen and tells which it was ("" for none). */
    static String take() {
        shadowOf(Looper.getMainLooper()).idle();
        // Tries native, template and reward titles in that order, and closes the first match
        // through its "关闭" button.
        for (String title : new String[]{NATIVE, TEMPLATE, REWARD}) {
            Dialog d = dialog(title);
            if (d != null) {
                AppRun.text(d.getWindow().getDecorView(), "关闭").performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return title;
            }
        }
        return "";
    }

    private static String show(String scene) {
        YMBridgeActivity.showInterstitialAd("0", scene);
        return take();
    }

    @Test
    public void interstitialShows() throws Exception {
        config("");
        AppRun.game();
        YMBridgeActivity.showInterstitialAd();
        assertEquals(NATIVE, take());
    }

    @Test
    public void strategiesRatesAndOneHopFallbacks() throws Exception {
        config("nativeInsertShowRate:0");
        AppRun.game();
        // With insertStrategy 1, native shows even at a native rate of 0. A failed native load
        // then falls back to the template.
        assertEquals(NATIVE, show(""));
        NativeAdLoader.nextErrorCode = 3;
        assertEquals(TEMPLATE, show(""));
        config("insertStrategy:2,tplInsertShowRate:0");
        // With strategy 2, the template shows even at a template rate of 0, and a failed template
        // falls back to native. When both fail nothing shows, so the fallback is a single hop.
        assertEquals(TEMPLATE, show(""));
        InterstitialAd.nextErrorCode = 2;
        assertEquals(NATIVE, show(""));
        InterstitialAd.nextErrorCode = 2;
        NativeAdLoader.nextErrorCode = 2;
        assertEquals("", show(""));
        config("insertStrategy:3");
        // Under strategy 3, two calls give one of each kind in either order; strategy 0 gives the
        // template.
        assertEquals(new HashSet<>(Arrays.asList(NATIVE, TEMPLATE)), new HashSet<>(Arrays.asList(show(""), show(""))));
        config("insertStrategy:0");
        assertEquals(TEMPLATE, show(""));
    }

    @Test
    public void intervalThrottleAndBlendFrequencies() throws Exception {
        config("nativeInsertShowIntervalTime:2");
        AppRun.game();
        assertEquals(NATIVE, show(""));
        // With a 2-second interval an immediate second call shows nothing. After 2.1 seconds of
        // real sleep, native shows again.
        assertEquals("", show(""));
        Thread.sleep(2100);
        assertEquals(NATIVE, show(""));
        // Over any six calls: the reward video on multiples of 3 (also those of 2), the video interstitial on other multiples of 2.
        config("insertVideoStatus:1,insertBlendRewardVideoFrequency:3,insertVideoFrequency:2");
        int[] counts = new int[3];
        for (int i = 0; i < 6; i++) {
            // Worked for calls 1 to 6: the reward video on 3 and 6, the video interstitial (titled
            // like the template) on 2 and 4, and native on 1 and 5, which gives [2, 2, 2]. An
            // unknown title would make indexOf return -1 and throw.
            counts[Arrays.asList(NATIVE, TEMPLATE, REWARD).indexOf(show(""))]++;
        }
        assertEquals("[2, 2, 2]", Arrays.toString(counts));
    }

    @Test
    public void nativeDelayAndSecondNativeAfterListedScenes() throws Exception {
        config("nativeInsertDelayTime:1000");
        AppRun.game();
        // With a 1000 ms native delay the call returns before the dialog is up, so take finds
        // nothing and until waits for it.
        assertEquals("", show(""));
        AppRun.until(() -> dialog(NATIVE) != null);
        assertEquals(NATIVE, take());
        config("insertStrategy:2,insertFrequency:2");
        // After the scene "Store", a second native follows the template once the template is
        // closed. The lowercase "store" brings no second ad, so the scene match is case-sensitive.
        assertEquals(TEMPLATE, show("Store"));
        assertEquals(NATIVE, take());
        assertEquals("", take());
        assertEquals(TEMPLATE, show("store"));
        assertEquals("", take());
    }

    @Test
    public void timedInterstitialEveryConfiguredInterval() throws Exception {
        config("cronInsertShowIntervalTime:19");
        ActivityController<?> game = AppRun.game();
        // With 19 seconds configured, 40 seconds pass with no ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals("", take());
        game.pause().stop().destroy();
        config("cronInsertShowIntervalTime:20");
        AppRun.game();
        // With 20 seconds, nothing shows at 19 seconds, native shows at 20, and native shows again
        // 20 seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals("", take());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(NATIVE, take());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(NATIVE, take());
    }

    @Test
    public void quitShowsTheExitAdByTypeThenTheExitDialog() throws Exception {
        config("");
        Activity game = AppRun.game().get();
        // The back key leads to the same exit path as quit. exitGameAdType 1 shows native and 2
        // shows the template. Type 3 with a failing template falls back to native.
        // exitGameAdStatus 0 shows no ad, but the exit dialog still appears.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        cancelExit(NATIVE);
        config("exitGameAdType:2");
        YMBridgeActivity.quit();
        cancelExit(TEMPLATE);
        config("exitGameAdType:3");
        InterstitialAd.nextErrorCode = 2;
        YMBridgeActivity.quit();
        cancelExit(NATIVE);
        config("exitGameAdStatus:0");
        YMBridgeActivity.quit();
        cancelExit("");
    }

    /**
     * Expects the given ad (or none) first, then the exit dialog, and checks that its cancel
     * button closes that dialog.
     */
    private void cancelExit(String ad) {
        assertEquals(ad, take());
        Dialog exit = dialog("是否退出游戏？");
        assertNotNull(exit);
        AppRun.text(exit.getWindow().getDecorView(), "取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
    }

    @Test
    public void adFrequencyAndPlatformIdComeFromTheAdConfig() throws Exception {
        int limit = config("insertFrequency:3");
        AppRun.game();
        // The configured insertFrequency of 3 is reported for both "interstitial" and "insert",
        // with banner and video at 1.
        assertEquals("{\"banner\":1,\"interstitial\":3,\"insert\":3,\"video\":1}", YMBridgeActivity.getAdFrequency());
        // The platform ID equals the config's rewardVideoLimitShowCount, which is config's unique
        // marker.
        assertEquals(limit, new BridgeService().getPlatformId());
        config("insertFrequency:0");
        // An insertFrequency of 0 is reported as 1.
        assertEquals(1, new JSONObject(YMBridgeActivity.getAdFrequency()).getInt("insert"));
    }
}
