/*
 * Starts GameActivity under Robolectric and drives HMS init, silent and on-screen sign-in, the
 * player lookup, the back end's player-sign check, the Home key and the update check. Failures are
 * set up by queuing error codes or results on the HMS client classes before each start. reset puts
 * BridgeService's static flags back by reflection and clears the queued codes, and the first test
 * also starts one warm-up activity. settle restores the ad config whenever a test changed it, so
 * each test begins with anti-addiction on and no sign check. Small helpers detect the loading
 * text, press a dialog button by its label and idle the main looper.
 */
package com.dalnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalnezo.activity.GameActivity;
import com.dalnezo.backend.BackendServer;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.ad.AdManager;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.meltaro.bridge.BridgeService;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** HMS init, sign-in, the player, the Home key and the update check, from the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String PLAYER = "890086000102000001";
    /**
     * The ad config as the back end held it before any test; reset reads it once and settle uses
     * it to restore the config.
     */
    private static String config;
    /**
     * Set once the warm-up activity has run, so the warm-up happens only once per loaded class.
     */
    private static boolean warm;
    private ActivityController<GameActivity> game;
    /**
     * Wall-clock time of the last start, which tests compare with the 2 s delay before init.
     */
    private long started;

    /** A new process: BridgeService keeps init and sign-in state in statics. */
    @Before
    public void reset() throws Exception {
        if (!warm) {
            // The JVM's first activity takes longer to set up than the 2 s before init.
            warm = true;
            GameActivity first = start();
            AppRun.until(() -> !loading(first));
        }
        // Name and value pairs for BridgeService's static fields. The names must match its
        // declared fields, or getDeclaredField throws NoSuchFieldException.
        Object[][] fields = {{"initPending", true}, {"hmsInitialized", false}, {"playerLoggedIn", false},
                {"signInDialogShowing", false}, {"playerId", null}};
        for (Object[] f : fields) {
            Field field = BridgeService.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(null, f[1]);
        }
        // Clears any code a previous test queued but did not use up.
        JosAppsClient.nextErrorCode = PlayersClientImpl.nextErrorCode = AccountAuthService.nextErrorCode = 0;
        AppUpdateClient.nextUpdateInfo = null;
        Field ad = BackendServer.class.getDeclaredField("adConfig");
        ad.setAccessible(true);
        // Captured only on the first reset, before any test has changed the config.
        if (config == null) {
            config = (String) ad.get(null);
        }
    }

    /** Lets this test's 2 s timer fire before the next test resets, and puts the ad config back. */
    @After
    public void settle() {
        // 2100 ms gives the 2000 ms delay a small margin.
        AppRun.until(() -> System.currentTimeMillis() - started > 2100);
        BooleanSupplier usual = () -> AdManager.getInstance().getAntiAddiStatus() == 1
                && !AdManager.getInstance().enableCheckPlayerLoginSign();
        // Reloads only when a test left anti-addiction off or the sign check on, so most tests
        // skip the extra init.
        if (!usual.getAsBoolean()) {
            config(config, usual);
        }
    }

    private void config(String json, BooleanSupplier loaded) {
        BackendServer.setAdConfig(json);
        // The caller's condition tells when AdManager holds the new config, since the wait ends
        // only once it is true.
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), SDKUtils.getGameCpId("CQ"));
        AppRun.until(loaded);
    }

    private GameActivity start() {
        // Taken before the activity is built, so the measured 2 s include its setup.
        started = System.currentTimeMillis();
        game = AppRun.game();
        return game.get();
    }

    private static boolean loading(Activity activity) {
        // The loading text cycles through zero to three dots, so each variant is searched for.
        for (String text : new String[]{"加载中", "加载中.", "加载中..", "加载中..."}) {
            if (AppRun.text(activity.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    private static void press(String label) {
        // Throws NullPointerException when no dialog or no view with that label is shown.
        AppRun.text(AppRun.dialog().getWindow().getDecorView(), label).performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoSecondsAfterStartSignInEntersTheGame() {
        // Earlier reports are cleared so the enter_game check below sees only this start's
        // reports.
        BackendServer.reports.clear();
        SettingSp.getInstance().setStringValue("login_player_id", "");
        GameActivity activity = start();
        assertTrue(loading(activity));
        AppRun.until(() -> !loading(activity));
        // Sign-in must not finish before 2 s have passed since start.
        assertTrue(System.currentTimeMillis() - started >= 2000);
        assertEquals(PLAYER, SettingSp.getInstance().getStringValue("login_player_id", ""));
        assertNull(AppRun.dialog());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        AppRun.until(() -> BackendServer.reports.toString().contains("enter_game"));
        assertTrue(BackendServer.reports.toString().contains(PLAYER));
    }

    @Test
    public void initFailuresEnterTheGameOnlyOn7002OrOffline() {
        JosAppsClient.nextErrorCode = 6003;
        GameActivity activity = start();
        // The first init uses up the queued 6003. Then each code is queued in turn, and pausing
        // and resuming the activity inits again.
        AppRun.until(() -> JosAppsClient.nextErrorCode == 0);
        for (int code : new int[]{907135000, 907135700, 7002}) {
            JosAppsClient.nextErrorCode = code;
            game.pause().resume();
            assertEquals(0, JosAppsClient.nextErrorCode);
            idle();
            // Only 7002 lets the game in; the other two codes keep the loading text.
            assertEquals(code == 7002, !loading(activity));
        }
        assertNull(AppRun.dialog());

        // With no active network, 907135700 no longer blocks the game.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        JosAppsClient.nextErrorCode = 907135700;
        activity = start();
        idle();
        assertFalse(loading(activity));
    }

    @Test
    public void playerFailuresInitAgainOrShowTheTipWhoseRetryInitsAgain() throws Exception {
        // A 7400 from the player lookup is handled by init again, and the game is entered without
        // a dialog.
        PlayersClientImpl.nextErrorCode = 7400;
        GameActivity first = start();
        AppRun.until(() -> !loading(first));
        assertNull(AppRun.dialog());

        // Called directly to clear the state the first start left in BridgeService.
        reset();
        // 7001 shows the sign-in tip instead. Its retry inits again, and the queued 7018 is used
        // up on the way into the game.
        PlayersClientImpl.nextErrorCode = 7001;
        GameActivity activity = start();
        AppRun.until(() -> AppRun.dialog() != null);
        assertNotNull(AppRun.text(AppRun.dialog().getWindow().getDecorView(),
                activity.getString(com.dalnezo.sdk.channel.huawei.unionads.R.string.signin_tip_message)));
        PlayersClientImpl.nextErrorCode = 7018;
        press("重新登录");
        AppRun.until(() -> !loading(activity));
        assertNull(AppRun.dialog());
        assertEquals(0, PlayersClientImpl.nextErrorCode);
    }

    @Test
    public void failedSilentSignInStartsTheSignInScreenWhoseResultSignsIn() {
        // Silent sign-in fails with 2002, so the activity opens the sign-in screen for a result
        // (request code 3000) while still loading.
        AccountAuthService.nextErrorCode = 2002;
        GameActivity activity = start();
        AppRun.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3000, request.requestCode);
        assertTrue(loading(activity));

        // A cancelled result with status 2012 brings up the dialog. Its retry fails silent sign-in
        // once more, and an OK result from the screen then signs in.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"status\":{\"statusCode\":2012}}"));
        AppRun.until(() -> AppRun.dialog() != null);
        AccountAuthService.nextErrorCode = 2002;
        press("重新登录");
        AppRun.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
        AppRun.until(() -> !loading(activity));
        assertEquals(PLAYER, SettingSp.getInstance().getStringValue("login_player_id", ""));
    }

    @Test
    public void antiAddictionOffSkipsSignIn() throws Exception {
        GameActivity activity = start();
        // Anti-addiction is switched off while the start delay runs, so the queued 2002 is never
        // used and no sign-in screen opens.
        config(new JSONObject(config).put("antiAddiStatus", 0).toString(),
                () -> AdManager.getInstance().getAntiAddiStatus() == 0);
        AccountAuthService.nextErrorCode = 2002;
        assertTrue(loading(activity));
        AppRun.until(() -> !loading(activity));
        assertEquals(2002, AccountAuthService.nextErrorCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void playerSignCheckedByTheBackEndEntersOnlyWhenValid() throws Exception {
        GameActivity activity = start();
        config(new JSONObject(config).put("checkPlayerLoginSign", true).toString(),
                () -> AdManager.getInstance().enableCheckPlayerLoginSign());
        // The back end rejects the next sign check, which brings up a dialog while loading still
        // shows. The retry's second check passes.
        BackendServer.rejectNextPlayerSign();
        AppRun.until(() -> AppRun.dialog() != null);
        assertTrue(loading(activity));
        press("重新登录");
        AppRun.until(() -> !loading(activity));
    }

    @Test
    public void homeKeyMakesTheNextResumeInitAgain() {
        GameActivity activity = start();
        AppRun.until(() -> !loading(activity));
        JosAppsClient.nextErrorCode = 6003;
        // Reason "recentapps" leaves the next resume without init, so 6003 stays queued; reason
        // "homekey" makes it init and use the code.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        idle();
        game.pause().resume();
        assertEquals(6003, JosAppsClient.nextErrorCode);
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        game.pause().resume();
        assertEquals(0, JosAppsClient.nextErrorCode);
    }

    @Test
    public void initChecksForAnUpdateAndShowsIt() {
        AppUpdateClient.nextUpdateInfo = new ApkUpgradeInfo("2.0.0");
        start();
        AppRun.until(() -> AppRun.dialog() != null);
        assertNotNull(AppRun.text(AppRun.dialog().getWindow().getDecorView(), "版本 2.0.0"));
    }
}
