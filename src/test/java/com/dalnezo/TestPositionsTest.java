/*
 * Drives SdkBridgeImpl directly on a plain activity. It checks that banners and interstitials
 * rotate between native and template ads, that a reward video pays out and that the ad frequency
 * comes back. With LogUtil.IS_DEBUG on, each position id used is logged under the tag
 * "C7SDK@BridgeTestService" as "posid->id". The test collects those ids from ShadowLog in order
 * and compares them with the AdsTestParam ids.
 */
package com.dalnezo;

import static com.dalnezo.BannerTest.shown;
import static com.dalnezo.InterstitialTest.NATIVE;
import static com.dalnezo.InterstitialTest.REWARD;
import static com.dalnezo.InterstitialTest.TEMPLATE;
import static com.dalnezo.InterstitialTest.config;
import static com.dalnezo.InterstitialTest.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;

import com.dalnezo.Config.AdsTestParam;
import com.dalnezo.common.utils.LogUtil;
import com.meltaro.bridge.SdkBridgeImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TestPositionsTest {

    @Test
    public void testPositionsRotateBannersAndInterstitials() throws Exception {
        // insertFrequency 3 shows up in both the interstitial and the insert values of
        // getAdFrequency.
        config("insertFrequency:3");
        LogUtil.IS_DEBUG = true;
        SdkBridgeImpl bridge = new SdkBridgeImpl();
        bridge.init(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        bridge.attachActivity(game);
        bridge.onResume(game);
        // Each rotateBanner call switches the shown banner, native first and template second.
        bridge.rotateBanner(Gravity.BOTTOM, 0);
        assertEquals("N", shown(game));
        bridge.rotateBanner(Gravity.BOTTOM, 0);
        assertEquals("T", shown(game));
        bridge.closeBanner();
        assertEquals("", shown(game));
        List<String> ads = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            bridge.showInterstitial("");
            ads.add(take());
        }
        assertEquals(Arrays.asList(NATIVE, TEMPLATE, TEMPLATE, TEMPLATE, NATIVE, TEMPLATE), ads);
        boolean[] rewarded = new boolean[1];
        bridge.showRewardVideo(reward -> rewarded[0] = reward);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(REWARD, take());
        // The callback gets true because 5 s of looper time let the video finish.
        assertTrue(rewarded[0]);
        assertEquals("{\"banner\":1,\"interstitial\":3,\"insert\":3,\"video\":1}", bridge.getAdFrequency().toString());
        // A video that fails to show is reported as no reward and loaded again.
        game.finish();
        // A Boolean array, so null would show that the callback never ran.
        Boolean[] failed = {null};
        bridge.showRewardVideo(reward -> failed[0] = reward);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, failed[0]);

        List<String> ids = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("C7SDK@BridgeTestService")) {
            // Keeps the text after "->" from each message that contains posid->, ignoring case.
            if (item.msg.toLowerCase().contains("posid->")) {
                ids.add(item.msg.substring(item.msg.indexOf("->") + 2));
            }
        }
        // One reward video id comes before the banners and two come after the interstitials. The
        // six interstitials map native to NATIVE_INTERSTITIAL and the template ones to image,
        // video, image and image.
        assertEquals(Arrays.asList(AdsTestParam.REWARD_VIDEO_POS_ID, AdsTestParam.NATIVE_BANNER_POS_ID,
                AdsTestParam.BANNER_POS_ID, AdsTestParam.NATIVE_INTERSTITIAL_POS_ID, AdsTestParam.INTERSTITIAL_IMAGE_POS_ID,
                AdsTestParam.INTERSTITIAL_VIDEO_POS_ID, AdsTestParam.INTERSTITIAL_IMAGE_POS_ID,
                AdsTestParam.NATIVE_INTERSTITIAL_POS_ID, AdsTestParam.INTERSTITIAL_IMAGE_POS_ID,
                AdsTestParam.REWARD_VIDEO_POS_ID, AdsTestParam.REWARD_VIDEO_POS_ID), ids);
    }
}
