/*
 * Tests the reward video shown through YMBridgeActivity. Which ad came up is read with
 * InterstitialTest.take, and what the game heard is read from CocosJavascriptJavaBridge.SCRIPTS.
 * Each test sets the ad config with InterstitialTest.config and starts the game with AppRun.game.
 * It then clears SCRIPTS, so only scripts sent by the video count.
 */
package com.dalnezo;

import static com.dalnezo.InterstitialTest.NATIVE;
import static com.dalnezo.InterstitialTest.REWARD;
import static com.dalnezo.InterstitialTest.TEMPLATE;
import static com.dalnezo.InterstitialTest.config;
import static com.dalnezo.InterstitialTest.take;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dalnezo.activity.YMBridgeActivity;
import com.huawei.hms.ads.reward.RewardAd;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    @Test
    public void watchedVideoSendsSuccessAndEarlyCloseSendsFail() throws Exception {
        config("");
        AppRun.game();
        CocosJavascriptJavaBridge.SCRIPTS.clear();
        YMBridgeActivity.showRewardVideoAd();
        // Five seconds of main-looper time let the video play to its end, which earns
        // OnRewardVideoSuccess('1').
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(REWARD, take());
        YMBridgeActivity.showRewardVideoAd();
        // Four seconds are not enough for the video to finish, so it counts as closed early and
        // OnRewardVideoFail('0') is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(REWARD, take());
        assertEquals(Arrays.asList("window.OnRewardVideoSuccess('1')", "window.OnRewardVideoFail('0')"),
                CocosJavascriptJavaBridge.SCRIPTS);
    }

    @Test
    public void notLoadedShowsTheToastAndLoadsAgain() throws Exception {
        config("");
        // The next reward load fails with code 3, so the first show finds nothing loaded. It takes
        // no ad and shows the failure toast, and the second show finds a video again.
        RewardAd.nextErrorCode = 3;
        AppRun.game();
        CocosJavascriptJavaBridge.SCRIPTS.clear();
        YMBridgeActivity.showRewardVideoAd();
        assertEquals("", take());
        assertEquals("视频加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        YMBridgeActivity.showRewardVideoAd();
        assertEquals(REWARD, take());
        assertEquals(Arrays.asList("window.OnRewardVideoFail('0')"), CocosJavascriptJavaBridge.SCRIPTS);
    }

    @Test
    public void aVideoThatFailsToShowSendsFail() throws Exception {
        config("");
        Activity game = AppRun.game().get();
        CocosJavascriptJavaBridge.SCRIPTS.clear();
        // Once the activity is finished the video cannot be shown, and that must still reach the
        // game as OnRewardVideoFail('0').
        game.finish();
        YMBridgeActivity.showRewardVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("window.OnRewardVideoFail('0')"), CocosJavascriptJavaBridge.SCRIPTS);
    }

    @Test
    public void interstitialFollowsTheVideoWhenTheFrequencyIsTwo() throws Exception {
        config("insertFrequency:2");
        AppRun.game();
        YMBridgeActivity.showRewardVideoAd();
        assertEquals(REWARD, take());
        String first = take();
        YMBridgeActivity.showRewardVideoAd();
        assertEquals(REWARD, take());
        // Each of the two videos is followed by one interstitial, one native and one template in
        // either order, and nothing more is queued after them.
        assertEquals(new HashSet<>(Arrays.asList(NATIVE, TEMPLATE)), new HashSet<>(Arrays.asList(first, take())));
        assertEquals("", take());
        // With an empty config, insertFrequency is gone and no interstitial follows the video.
        config("");
        YMBridgeActivity.showRewardVideoAd();
        assertEquals(REWARD, take());
        assertEquals("", take());
    }
}
