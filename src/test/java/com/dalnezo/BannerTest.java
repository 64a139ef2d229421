/*
 * Checks banner placement, strategy and refresh by reading which banner view classes are shown in
 * the game window's view tree after calls on YMBridgeActivity. Each test first loads an ad config
 * through InterstitialTest.config and only then starts the game through AppRun.game, so the banner
 * code sees that config. Setting the SDK classes' static nextErrorCode makes their next load fail,
 * which is how the fallbacks are reached. find and the static shown are package-visible so other
 * tests can reuse them.
 */
package com.dalnezo;

import static com.dalnezo.InterstitialTest.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnezo.activity.YMBridgeActivity;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private Activity game;

    /**
     * Depth-first search that returns the first shown view of the given type, or null. A hidden
     * match is passed over, but its children are still searched.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** "N" for a native banner on screen, "T" for a template one. */
    static String shown(Activity game) {
        // Idling first lets posted banner work run before the tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = game.getWindow().getDecorView();
        // Both letters can appear together as "NT". The empty string means neither kind is shown.
        return (find(root, NativeView.class) != null ? "N" : "") + (find(root, BannerView.class) != null ? "T" : "");
    }

    private String shown() {
        return shown(game);
    }

    /**
     * Closing first makes every call a fresh show, so a strategy that picks per show is exercised
     * again on each call.
     */
    private String show() {
        YMBridgeActivity.closeBannerAd();
        YMBridgeActivity.showBannerAd();
        return shown();
    }

    private int gravity() {
        // A template banner must be on screen, or find returns null and this line throws. The
        // gravity read is its parent's, and the cast assumes that parent sits in a FrameLayout.
        View container = (View) find(game.getWindow().getDecorView(), BannerView.class).getParent();
        return ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity;
    }

    @Test
    public void bannerAtTheBottomOrTopHiddenUnderAnInterstitialThenClosed() throws Exception {
        config("");
        game = AppRun.game().get();
        YMBridgeActivity.showBannerAd();
        assertEquals("T", shown());
        // With no argument the banner sits at the bottom; passing "TOP" moves the same kind of
        // banner to the top.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity());
        YMBridgeActivity.showBannerAd("TOP");
        assertEquals("T", shown());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity());
        View first = find(game.getWindow().getDecorView(), BannerView.class);
        // Thirty seconds matches nativeBannerRefreshTime in the base config, and after it a
        // different BannerView instance must be on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotSame(first, find(game.getWindow().getDecorView(), BannerView.class));
        YMBridgeActivity.showInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        // The banner is hidden while the interstitial is up, and it is back once take has closed
        // that ad.
        assertEquals("", shown());
        assertEquals(InterstitialTest.NATIVE, InterstitialTest.take());
        assertEquals("T", shown());
        YMBridgeActivity.closeBannerAd();
        assertEquals("", shown());
        // After an explicit close, thirty more seconds of refresh time bring no banner back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("", shown());
    }

    @Test
    public void strategiesAndTheirOneHopFallbacks() throws Exception {
        config("nativeBannerStatus:0");
        game = AppRun.game().get();
        // With nativeBannerStatus 0, showBannerAd puts no banner of either kind on screen.
        assertEquals("", show());
        config("bannerStrategy:1");
        assertEquals("N", show());
        // The native banner is 12% of the screen height, using integer division: a 1920-pixel-high
        // display gives 1920 * 12 / 100 = 230.
        assertEquals(game.getResources().getDisplayMetrics().heightPixels * 12 / 100,
                find(game.getWindow().getDecorView(), NativeView.class).getLayoutParams().height);
        // A failed native reload falls back to the template, which takes the native one's place.
        NativeAdLoader.nextErrorCode = 3;
        YMBridgeActivity.showBannerAd();
        assertEquals("T", shown());
        // Both fail: the empty template stays and native is not tried again.
        NativeAdLoader.nextErrorCode = 2;
        BannerView.nextErrorCode = 2;
        assertEquals("T", show());
        config("bannerStrategy:2");
        BannerView.nextErrorCode = 2;
        // Under strategy 2 a failing template falls back one hop to the native banner.
        assertEquals("N", show());
        config("bannerStrategy:3");
        // Comparing the results as a set only requires one of each kind over two shows, not which
        // kind comes first.
        assertEquals(new HashSet<>(Arrays.asList("N", "T")), new HashSet<>(Arrays.asList(show(), show())));
        YMBridgeActivity.closeBannerAd();
        assertEquals("", shown());
    }

    @Test
    public void templateBannerReopensAMinuteAfterItsClose() throws Exception {
        config("");
        game = AppRun.game().get();
        YMBridgeActivity.showBannerAd();
        ((BannerView) find(game.getWindow().getDecorView(), BannerView.class)).close();
        assertEquals("", shown());
        // This is a real sleep, not looper time. Nothing is back at 55 seconds, and until then
        // polls for at most 10 more seconds, so the banner must reopen within that window.
        Thread.sleep(55000);
        assertEquals("", shown());
        AppRun.until(() -> shown().equals("T"));
    }
}
