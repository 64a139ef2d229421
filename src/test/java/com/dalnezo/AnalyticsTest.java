/*
 * Robolectric tests of the analytics paths: UMeng pre-init and init, the channel lookup, extra
 * events, the event log sent to BackendServer, and the comment guide. config changes the ad config
 * by cancelling queued config requests, giving BackendServer an edited copy of its default,
 * re-initialising AdManager and waiting until the app reports the new values. restore puts the
 * default back after every test. Assertions read MobclickAgent.EVENTS and the report bodies held
 * by BackendServer, while AppRun opens the game, finds dialogs and waits.
 */
package com.dalnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.dalnezo.activity.GameActivity;
import com.dalnezo.activity.YMBridgeActivity;
import com.dalnezo.analytics.UMengAnalytics;
import com.dalnezo.backend.BackendServer;
import com.dalnezo.common.utils.DateUtils;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SharedInfoService;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.ad.AdManager;
import com.dalnezo.sdk.mgr.EventLogManager;
import com.dalnezo.sdk.mgr.UserManager;
import com.meltaro.C7SDK;
import com.meltaro.bridge.BridgeService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UMeng, the channel, the extra event, the event log and the comment guide. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * The server's default config, read once from its private field, so each change starts from
     * the default and not from the previous test's edits.
     */
    private static String base;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Loads the default ad config with these key/value changes; earlier loads are dropped. */
    private static void config(BooleanSupplier loaded, Object... changes) throws Exception {
        // Cancels queued getAdConfig requests so that only the load started below can apply a
        // config.
        Field queue = VolleyUtils.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(null)).cancelAll(request -> request.getUrl().contains("getAdConfig"));
        if (base == null) {
            Field field = BackendServer.class.getDeclaredField("adConfig");
            field.setAccessible(true);
            base = (String) field.get(null);
        }
        JSONObject json = new JSONObject(base);
        // changes alternates keys and values, so ("eventLog", false) sets eventLog to false; an
        // odd count throws at the last key.
        for (int i = 0; i < changes.length; i += 2) {
            json.put((String) changes[i], changes[i + 1]);
        }
        BackendServer.setAdConfig(json.toString());
        AdManager.getInstance().init(app(), SDKUtils.getGameCpId("CQ"));
        // loaded should become true only under the new values, otherwise the wait can return
        // before the load has been applied.
        AppRun.until(loaded);
    }

    @After
    public void restore() throws Exception {
        // The default config has the event log on and comment status 0, and this waits until both
        // hold again.
        config(() -> AdManager.getInstance().enableEventLog() && AdManager.getInstance().getGameCommentStatus() == 0);
    }

    private static void press(String label) {
        // Clicks the label in the dialog AppRun finds and then runs the main looper, so the
        // click's work is done before the test asserts.
        AppRun.text(AppRun.dialog().getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastEvent() {
        // Recorded events read as name={attribute=count}, for example event_level={level_3=1}.
        return MobclickAgent.EVENTS.get(MobclickAgent.EVENTS.size() - 1).toString();
    }

    private static List<JSONObject> sent(String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        try {
            for (String body : BackendServer.reports.toArray(new String[0])) {
                JSONObject report = new JSONObject(body);
                // The key is tried at the top level and then in context. Because the fallback
                // argument is evaluated first, every report needs a context object, or the
                // JSONException fails the test.
                if (value.equals(report.optString(key, report.getJSONObject("context").optString(key)))) {
                    found.add(report);
                }
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return found;
    }

    private static JSONObject report(String key, String value) {
        // Waits until at least one report matches, then returns the first.
        AppRun.until(() -> !sent(key, value).isEmpty());
        return sent(key, value).get(0);
    }

    @Test
    public void umengPreInitsAtProcessStartOnlyWithConsentAndInitsOnAttach() {
        // Both flags are cleared so each UMeng step is observed anew: init before consent must
        // leave preInited false.
        UMConfigure.preInited = false;
        UMConfigure.inited = false;
        C7SDK.init(app());
        assertFalse(UMConfigure.preInited);
        AppRun.agree();
        C7SDK.init(app());
        assertTrue(UMConfigure.preInited);
        // Consent plus init only pre-initialises UMeng; the full init comes once the game activity
        // is attached.
        assertFalse(UMConfigure.inited);

        GameActivity game = AppRun.game().get();
        assertTrue(UMConfigure.inited);
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.pageMode);
        UMengAnalytics.killProcess(game);
        assertTrue(MobclickAgent.processKilled);
    }

    @Test
    public void getChannelFallsBackToTheManifestChannel() {
        AppRun.game();
        assertEquals("huawei", YMBridgeActivity.getChannel());
    }

    @Test
    public void extraEventCountsItsLabelOnceAndSkipsAnEmptyOne() {
        // One labelled event records a count of 1; an empty label adds nothing, which the
        // before-and-after size check shows.
        new BridgeService().onExtraEvent(app(), "event_level", "level_3");
        assertEquals("event_level={level_3=1}", lastEvent());
        int events = MobclickAgent.EVENTS.size();
        new BridgeService().onExtraEvent(app(), "event_level", "");
        assertEquals(events, MobclickAgent.EVENTS.size());
    }

    @Test
    public void eventLogSendsEnterGameWithDeviceFieldsAndAdShowsWithout() throws Exception {
        // Sets BridgeService's static flags to a known state: initPending true, hmsInitialized and
        // playerLoggedIn false.
        for (String name : new String[]{"initPending", "hmsInitialized", "playerLoggedIn"}) {
            Field field = BridgeService.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("initPending"));
        }
        AppRun.agree();
        C7SDK.init(app());
        // The OAID must be known first, since the reports carry it as "who" and in context.
        AppRun.until(() -> !UserManager.getInstance().getOaid().isEmpty());
        String oaid = UserManager.getInstance().getOaid();
        // Drops reports from earlier tests and from init, so report finds the ones sent for this
        // game activity.
        BackendServer.reports.clear();
        GameActivity game = AppRun.game().get();

        JSONObject enter = report("what", "enter_game");
        assertEquals(oaid, enter.getString("who"));
        assertTrue(enter.getString("when").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        JSONObject context = enter.getJSONObject("context");
        assertEquals(oaid, context.getString("oaid"));
        assertEquals("890086000102000001", context.getString("openId"));
        assertEquals("Android " + Build.VERSION.RELEASE, context.getString("osType"));
        assertEquals(Build.BRAND + "/" + Build.MODEL, context.getString("brand") + "/" + context.getString("model"));
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, context.getInt("screenWidth"));
        assertTrue(context.getInt("screenHeight") > 0);

        YMBridgeActivity.showBannerAd("TOP");
        JSONObject show = report("adUnitAction", "show");
        context = show.getJSONObject("context");
        assertEquals("xad banner_template", show.getString("what") + " " + context.getString("adUnitType"));
        // Ad-show reports leave the device fields empty and the screen size zero, yet still carry
        // the openId.
        assertEquals("", context.getString("osType") + context.getString("brand") + context.getString("model"));
        assertEquals(0, context.getInt("screenWidth") + context.getInt("screenHeight"));
        assertEquals("890086000102000001", context.getString("openId"));
    }

    @Test
    public void bannerShowsAreThrottledPerUnitAndNothingIsSentWithTheLogOff() throws Exception {
        AppRun.until(() -> AdManager.getInstance().enableEventLog());
        // nanoTime makes the unit id unique, so reports left by other tests cannot match it.
        String unit = "unit" + System.nanoTime();
        EventLogManager log = EventLogManager.getInstance();
        log.reportXAdBannerTemplateShow(unit);
        log.reportXAdBannerTemplateShow(unit);
        log.reportXAdBannerNativeShow(unit + "b");
        log.reportXAdBannerTemplateClick(unit);
        // With eventLog false the next show must send nothing; the second config turns logging
        // back on.
        config(() -> !AdManager.getInstance().enableEventLog(), "eventLog", false);
        log.reportXAdVideoShow(unit + "off");
        config(() -> AdManager.getInstance().enableEventLog());
        log.reportXAdVideoShow(unit + "on");
        // Waiting for the "on" report also gives the earlier reports time to arrive before they
        // are counted.
        report("adUnitId", unit + "on");
        AppRun.until(() -> sent("adUnitId", unit).size() >= 2 && !sent("adUnitId", unit + "b").isEmpty());
        // The unit expects two reports, one template show and the click, because the repeated show
        // is held back; sent matches the id exactly, so the "b" unit is not counted here.
        assertEquals(2, sent("adUnitId", unit).size());
        assertTrue(sent("adUnitId", unit + "off").isEmpty());
    }

    @Test
    public void commentGuideShowsOnTheConfiguredOpenCountOnceADayAndRecordsEachButton() throws Exception {
        // With the guide on and the open count set to 2, the first game() records no event and the
        // second shows the guide.
        config(() -> AdManager.getInstance().getGameCommentShowByOpenCount() == 2,
                "gameCommentStatus", 1, "gameCommentShowByOpenCount", 2);
        int events = MobclickAgent.EVENTS.size();
        AppRun.game();
        assertEquals(events, MobclickAgent.EVENTS.size());
        AppRun.game();
        assertEquals("event_guide_comment={guide_comment_show_count=1}", lastEvent());
        press("残忍拒绝");
        assertEquals("event_guide_comment={guide_comment_cancel_count=1}", lastEvent());
        assertNull(AppRun.dialog());

        SharedInfoService shared = SharedInfoService.getInstance(app());
        // Resetting the count brings the next open back to the configured one, yet no dialog shows
        // because the guide was already handled today.
        shared.setAppOpenCount(1);
        events = MobclickAgent.EVENTS.size();
        AppRun.game();
        assertEquals(events, MobclickAgent.EVENTS.size());
        assertNull(AppRun.dialog());

        String[][] buttons = {{"去好评", "confirm"}, {"关闭", "close"}};
        for (String[] button : buttons) {
            // Clearing today's record and the count lets the guide show once more for each button
            // in turn.
            shared.setUserCommentIsExecute(DateUtils.getTodayDate(), false);
            shared.setAppOpenCount(1);
            AppRun.game();
            press(button[0]);
            assertEquals("event_guide_comment={guide_comment_" + button[1] + "_count=1}", lastEvent());
        }
    }

    @Test
    public void commentGuideShowsAfterTheConfiguredDuration() throws Exception {
        config(() -> AdManager.getInstance().getGameCommentShowByDuration() == 1,
                "gameCommentStatus", 1, "gameCommentShowByOpenCount", 0, "gameCommentShowByDuration", 1);
        AppRun.game();
        AppRun.until(() -> AppRun.dialog() != null);
        assertEquals("event_guide_comment={guide_comment_show_count=1}", lastEvent());
    }
}
