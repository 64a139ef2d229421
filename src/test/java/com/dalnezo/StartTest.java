/*
 * Follows the app from process start through the launcher splash, the consent screen, the splash
 * ad and the logo screen to GameActivity. It also checks a later start once consent is stored.
 * Each screen is built with Robolectric from the intent the previous one started, taken with next.
 * Idling the main looper's clock stands in for the waits between screens.
 */
package com.dalnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalnezo.activity.GameActivity;
import com.dalnezo.activity.YMBridgeActivity;
import com.dalnezo.activity.splash.SplashActivity;
import com.dalnezo.activity.splash.SplashLogoActivity;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.SharedInfoService;
import com.dalnezo.common.utils.protocol.ProtocolActivity;
import com.dalnezo.sdk.ad.AdManager;
import com.dalnezo.sdk.mgr.EventLogManager;
import com.umeng.commonsdk.UMConfigure;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The process start and the way from the launcher to the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent launcher(Application app) {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Pops the next started activity from the application's shadow, so each call returns a new
     * intent, or null when none was started.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstStartGoesThroughConsentAndTheSplashScreensToTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Process start: the ad config from the back end, the CP name, the event log; no UMeng
        // pre-init before consent.
        AppRun.until(() -> AdManager.getInstance().getInsertFrequency() == 2);
        assertEquals("CQ", SettingSp.getInstance().getStringValue("game_cp_name"));
        assertNotNull(EventLogManager.getInstance());
        assertFalse(UMConfigure.preInited);

        // Without stored consent, the splash finishes at once and starts the consent screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher(app)).setup().get();
        assertTrue(splash.isFinishing());
        Intent consent = next();
        assertEquals(ProtocolActivity.class.getName(), consent.getComponent().getClassName());

        Activity protocol = Robolectric.buildActivity(ProtocolActivity.class, consent).setup().get();
        // Clicking 同意 stores consent and grants UMeng's policy; the consent screen then starts the
        // splash again.
        AppRun.text(protocol.getWindow().getDecorView(), "同意").performClick();
        assertTrue(SharedInfoService.getInstance(app).getIsAgreeProtocol());
        assertEquals(Boolean.TRUE, UMConfigure.policyGranted);

        Intent back = next();
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, back).setup();
        // The splash ad shows, then dismisses itself and the splash jumps on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent logo = next();
        assertEquals(SplashLogoActivity.class.getName(), logo.getComponent().getClassName());

        Robolectric.buildActivity(SplashLogoActivity.class, logo).setup();
        // Two seconds on the logo screen lead on to the game's activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GameActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void laterStartLoadsTheSplashAdAndTheGameAnswersItsFrequency() throws Exception {
        // With consent already stored, the splash stays open and shows its ad view instead of
        // finishing.
        AppRun.agree();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher(RuntimeEnvironment.getApplication())).setup().get();
        assertFalse(splash.isFinishing());
        assertTrue(splash.findViewById(com.dalnezo.sdk.channel.huawei.unionads.R.id.splash_ad_view).isShown());

        AppRun.game();
        // Interstitial and insert both report 2, the insertFrequency of the ad config loaded at
        // process start.
        JSONObject frequency = new JSONObject(YMBridgeActivity.getAdFrequency());
        assertEquals(2, frequency.getInt("interstitial"));
        assertEquals(2, frequency.getInt("insert"));
        assertEquals(1, frequency.getInt("banner"));
    }
}
