/*
 * Robolectric tests of PlayerManager's under-age check and holiday lookup and of UserManager's uid
 * and oaid, with the clock and holidays set on BackendServer. underageSafe pins the back end's
 * clock, starts the asynchronous check and spins AppRun.until until the callback fills a
 * one-element array, so each assertion sees a real answer. The uid test fills every source first,
 * then empties them from the top down, so each getUid call shows which source outranks the ones
 * below it. That test shares state in SettingSp, the uid file and the TelephonyManager shadow, so
 * its steps must keep their order.
 */
package com.dalnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalnezo.backend.BackendServer;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.player.PlayerManager;
import com.dalnezo.sdk.api.BaseBizResponseListener;
import com.dalnezo.sdk.api.CheckLegalHolidayResponse;
import com.dalnezo.sdk.mgr.UserManager;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.text.SimpleDateFormat;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PlayerManager's under-age protection against the back end, and UserManager's ids. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private boolean underageSafe(String serverTime) throws Exception {
        // Parsed in the JVM's default time zone, and the back end formats its date and time with
        // that zone too, so it reports the same day and hour as this string.
        BackendServer.setNow(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverTime).getTime());
        // A one-element array lets the lambda store the answer; null means the callback has not
        // run yet.
        Boolean[] answer = {null};
        PlayerManager.getInstance().checkUnderageSafe(context, enable -> answer[0] = enable);
        // Waits for the callback; returning before it arrives would unbox null.
        AppRun.until(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void underageSafeOnlyInsideAHolidaysEveningWindow() throws Exception {
        // Only this full date is added, not a yearly "MM-dd" entry, so the next day, 2031-03-13,
        // is no holiday.
        BackendServer.addHoliday("2031-03-12");
        try {
            assertTrue(underageSafe("2031-03-12 20:30:00"));
            // Both ends of the window, 20:00:00 and 21:00:00, count as inside; one second outside
            // either end does not.
            assertTrue(underageSafe("2031-03-12 20:00:00"));
            assertTrue(underageSafe("2031-03-12 21:00:00"));
            assertFalse(underageSafe("2031-03-12 19:59:59"));
            assertFalse(underageSafe("2031-03-12 21:00:01"));
            // The hour fits but the day is no holiday, so the answer is false.
            assertFalse(underageSafe("2031-03-13 20:30:00"));
        } finally {
            // 0 puts the back end back on the real clock, so later tests are not pinned to 2031.
            BackendServer.setNow(0);
        }
    }

    @Test
    public void aRejectedHolidayLookupStillAnswers() {
        String[] answer = {null};
        // An empty date must still produce a callback; the test expects a failure with code 500
        // and the message "invalid date".
        PlayerManager.getInstance().checkLegalHoliday(context, "", new BaseBizResponseListener<CheckLegalHolidayResponse>() {
            @Override
            public void onSuccess(CheckLegalHolidayResponse response) {
                answer[0] = "holiday " + response.isHoliday();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                answer[0] = code + " " + errorMsg;
            }
        });
        AppRun.until(() -> answer[0] != null);
        assertEquals("500 invalid date", answer[0]);
    }

    @Test
    public void uidComesFromTheStoredIdTheFileTheImeiTheOaidThenANewOne() throws Exception {
        SettingSp settings = SettingSp.getInstance();
        settings.setStringValue("user_unique_id", "stored-id");
        SDKUtils.writeUidToFile(context, "file-id");
        // The device id set on the TelephonyManager shadow is what getUid reads as the IMEI.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        settings.setStringValue("user_oaid", "oaid-1");
        UserManager users = UserManager.getInstance();
        assertEquals("stored-id", users.getUid(context));
        // An empty stored id counts as missing, so the id in the file wins next.
        settings.setStringValue("user_unique_id", "");
        assertEquals("file-id", users.getUid(context));
        SDKUtils.writeUidToFile(context, "");
        assertEquals("860000000000001", users.getUid(context));
        // A null device id makes getUid fall through to the stored oaid.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        assertEquals("oaid-1", users.getUid(context));

        settings.setStringValue("user_oaid", "");
        // With every source empty, getUid makes a new id of 32 lowercase hex digits, writes it to
        // the file and the setting, and returns the same id on the next call.
        String uid = users.getUid(context);
        assertTrue(uid.matches("[0-9a-f]{32}"));
        assertEquals(uid, SDKUtils.readUidFromFile(context));
        assertEquals(uid, settings.getStringValue("user_unique_id", ""));
        assertEquals(uid, users.getUid(context));

        // init fetches the oaid in the background; the wait ends once getOaid is non-empty, and it
        // must equal the id AdvertisingIdClient reports.
        users.init(context);
        AppRun.until(() -> !users.getOaid().isEmpty());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).getId(), users.getOaid());

        // With ad tracking limited the all-zero id is not kept.
        BooleanSupplier idle = () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(UserManager.class.getName() + "$"));
        // idle holds until no thread whose class is nested in UserManager is alive, so the first
        // init's fetch ends before tracking is limited.
        AppRun.until(idle);
        AdvertisingIdClient.limitAdTracking = true;
        try {
            // Cleared first so an oaid kept from the earlier init cannot pass the assertion below.
            settings.setStringValue("user_oaid", "");
            users.init(context);
            AppRun.until(idle);
            assertEquals("", users.getOaid());
        } finally {
            AdvertisingIdClient.limitAdTracking = false;
        }
    }
}
