/*
 * Sends analytics events for game sessions, logins, ad units and payments to a remote log
 * endpoint. init must run once with a Context before getInstance, which throws otherwise. Every
 * public report method funnels into reportEvent except reportXPaySuccess, which builds its own
 * payload. A report is dropped when the context is null or AdManager has event logging turned off;
 * otherwise a JSON body of who, what and when plus a nested context object goes to
 * VolleyUtils.doPost with a listener that only logs. Banner show reports first pass
 * isReportAllowed, whose static per-ad-unit timestamps allow one every 30 seconds.
 */
package com.dalnezo.sdk.mgr;

import android.content.Context;

import com.dalnezo.common.utils.DateUtils;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.Utils;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.ad.AdManager;
import com.dalnezo.sdk.api.BaseResponseListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogManager {

    /**
     * Supplies package name, version code, screen size and the network call; when it is null every
     * report returns early.
     */
    private Context context;
    private static EventLogManager instance;
    /**
     * Last accepted banner show time in milliseconds, keyed only by ad unit id and shared by
     * native and template banners, so both kinds on the same id throttle each other.
     */
    private static Map<String, Long> lastReportTimes = new HashMap<>();

    private EventLogManager(Context context) {
        this.context = context;
    }

    /**
     * Gates on the context and the AdManager switch, then builds the body: top-level who (the
     * stored OAID, empty until UserManager.init has saved one), what and a formatted local time,
     * plus a nested context object. The ad fields are passed through as given, and non-ad events
     * send empty strings for them.
     */
    private void reportEvent(String what, String adUnitId, String adUnitType, String adUnitAction, String adUnitErrorMsg) {
        if (context == null) {
            LogUtil.e("C7SDK@EventLogManager", "Context is null");
            return;
        }
        if (!AdManager.getInstance().enableEventLog()) {
            LogUtil.e("C7SDK@EventLogManager", "ReportEvent EventLog Closed");
            return;
        }
        String who = UserManager.getInstance().getOaid();
        String loginPlayerId = SettingSp.getInstance().getStringValue("login_player_id", "");
        JSONObject param = new JSONObject();
        // This local JSON object shadows the field, so the Android context below has to be reached
        // through this.context.
        JSONObject context = new JSONObject();
        try {
            param.put("who", who);
            param.put("what", what);
            param.put("when", DateUtils.date2Str(new Date(), "yyyy-MM-dd HH:mm:ss"));
            context.put("pkgName", SDKUtils.getPackageName(this.context));
            context.put("oaid", who);
            context.put("openId", loginPlayerId);
            context.put("adUnitId", adUnitId);
            context.put("adUnitType", adUnitType);
            context.put("adUnitAction", adUnitAction);
            context.put("adUnitErrorMsg", adUnitErrorMsg);
            String osType = "";
            String brand = "";
            String model = "";
            int screenWidth = 0;
            int screenHeight = 0;
            // Device details are gathered only for login and enter_game; other events still send
            // the same keys with empty strings and zero sizes, so the payload keeps one shape.
            if(what.equals("login") || what.equals("enter_game")) {
                osType = "Android " + Utils.getSystemVersion();
                brand = Utils.getDeviceBrand();
                model = Utils.getSystemModel();
                screenWidth = Utils.getScreenWidth(this.context);
                screenHeight = Utils.getScreenHeight(this.context);
            }
            context.put("osType", osType);
            context.put("brand", brand);
            context.put("model", model);
            context.put("screenWidth", screenWidth);
            context.put("screenHeight", screenHeight);
            context.put("appVersionCode", SDKUtils.getVersionCode(this.context));
            // Epoch milliseconds, next to the second-precision when string above.
            context.put("timestamp", System.currentTimeMillis());
            param.put("context", context);
            LogUtil.i("C7SDK@EventLogManager", param.toString());
        } catch (JSONException e) {
            LogUtil.e("C7SDK@EventLogManager", e.getMessage());
        }
        // The response and any failure are only logged; nothing retries and the caller is not told
        // the outcome.
        VolleyUtils.doPost(this.context, "https://log.studio-one.example/track/hw/v1/report", param, new BaseResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i("C7SDK@EventLogManager", response.toString());
            }

            @Override
            public void onFailure(String errorMessage) {
                LogUtil.e("C7SDK@EventLogManager", errorMessage);
            }
        });
    }

    /**
     * Throws instead of creating lazily because the instance needs a Context that only init
     * supplies.
     */
    public static EventLogManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("EventLogManager must be init before call getInstance().");
        }
        return instance;
    }

    /**
     * Double-checked so that only the first call creates the instance; later calls keep the first
     * Context and still log success.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventLogManager.class) {
                if (instance == null) {
                    instance = new EventLogManager(context);
                }
            }
        }
        LogUtil.i("C7SDK@EventLogManager","EventLogManager init success");
    }

    public void reportEnterGame() {
        reportEvent("enter_game", "", "", "", "");
    }

    public void reportExitGame() {
        reportEvent("exit_game", "", "", "", "");
    }

    public void reportLogin() {
        reportEvent("login", "", "", "", "");
    }

    public void reportXAdBannerNativeClick(String adUnitId) {
        reportEvent("xad", adUnitId, "banner_native", "click", "");
    }

    public void reportXAdBannerNativeError(String adUnitId, String adUnitErrorMsg) {
        reportEvent("xad", adUnitId, "banner_native", "error", adUnitErrorMsg);
    }

    /**
     * Throttled per ad unit through isReportAllowed; a refused show is logged and not sent.
     */
    public void reportXAdBannerNativeShow(String adUnitId) {
        if (isReportAllowed(adUnitId)) {
            reportEvent("xad", adUnitId, "banner_native", "show", "");
        } else {
            LogUtil.e("C7SDK@EventLogManager", "reportXAdBannerNativeShow 距离上次展示广告不足 30 秒，不上报");
        }
    }

    public void reportXAdBannerTemplateClick(String adUnitId) {
        reportEvent("xad", adUnitId, "banner_template", "click", "");
    }

    public void reportXAdBannerTemplateError(String adUnitId, String adUnitErrorMsg) {
        reportEvent("xad", adUnitId, "banner_template", "error", adUnitErrorMsg);
    }

    public void reportXAdBannerTemplateShow(String adUnitId) {
        if (isReportAllowed(adUnitId)) {
            reportEvent("xad", adUnitId, "banner_template", "show", "");
        } else {
            LogUtil.e("C7SDK@EventLogManager", "reportXAdBannerTemplateShow 距离上次展示广告不足 30 秒，不上报");
        }
    }

    public void reportXAdInterstitialNativeClick(String adUnitId) {
        reportEvent("xad", adUnitId, "interstitial_native", "click", "");
    }

    public void reportXAdInterstitialNativeError(String adUnitId, String adUnitErrorMsg) {
        reportEvent("xad", adUnitId, "interstitial_native", "error", adUnitErrorMsg);
    }

    /**
     * Unlike banner shows, interstitial and video shows are sent on every call without throttling.
     */
    public void reportXAdInterstitialNativeShow(String adUnitId) {
        reportEvent("xad", adUnitId, "interstitial_native", "show", "");
    }

    public void reportXAdInterstitialTemplateClick(String adUnitId) {
        reportEvent("xad", adUnitId, "interstitial_template", "click", "");
    }

    public void reportXAdInterstitialTemplateError(String adUnitId, String adUnitErrorMsg) {
        reportEvent("xad", adUnitId, "interstitial_template", "error", adUnitErrorMsg);
    }

    public void reportXAdInterstitialTemplateShow(String adUnitId) {
        reportEvent("xad", adUnitId, "interstitial_template", "show", "");
    }

    public void reportXAdVideoShow(String adUnitId) {
        reportEvent("xad", adUnitId, "video", "show", "");
    }

    public void reportXAdVideoShowClick(String adUnitId) {
        reportEvent("xad", adUnitId, "video", "click", "");
    }

    public void reportXAdVideoShowError(String adUnitId, String adUnitErrorMsg) {
        reportEvent("xad", adUnitId, "video", "error", adUnitErrorMsg);
    }

    /**
     * Same gating and transport as reportEvent, but what is fixed to xpay and the context carries
     * only package, OAID, login player id, the amount, version code and timestamp, with no ad or
     * device keys.
     */
    public void reportXPaySuccess(int amount) {
        if (context == null) {
            LogUtil.e("C7SDK@EventLogManager", "Context is null");
            return;
        }
        if (!AdManager.getInstance().enableEventLog()) {
            LogUtil.e("C7SDK@EventLogManager", "ReportEvent EventLog Closed");
            return;
        }
        String who = UserManager.getInstance().getOaid();
        String loginPlayerId = SettingSp.getInstance().getStringValue("login_player_id", "");
        JSONObject param = new JSONObject();
        JSONObject context = new JSONObject();
        try {
            param.put("who", who);
            param.put("what", "xpay");
            param.put("when", DateUtils.date2Str(new Date(), "yyyy-MM-dd HH:mm:ss"));
            context.put("pkgName", SDKUtils.getPackageName(this.context));
            context.put("oaid", who);
            context.put("openId", loginPlayerId);
            context.put("amount", amount);
            context.put("appVersionCode", SDKUtils.getVersionCode(this.context));
            context.put("timestamp", System.currentTimeMillis());
            param.put("context", context);
            LogUtil.i("C7SDK@EventLogManager", param.toString());
        } catch (JSONException e) {
            LogUtil.e("C7SDK@EventLogManager", e.getMessage());
        }
        VolleyUtils.doPost(this.context, "https://log.studio-one.example/track/hw/v1/report", param, new BaseResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i("C7SDK@EventLogManager", response.toString());
            }

            @Override
            public void onFailure(String errorMessage) {
                LogUtil.e("C7SDK@EventLogManager", errorMessage);
            }
        });
    }

    // Allows one show report per ad unit every 30 seconds.
    private boolean isReportAllowed(String adUnitId) {
        long currentTime = System.currentTimeMillis();
        Long lastTime = lastReportTimes.get(adUnitId);
        if (lastTime == null) {
            // The first show for an ad unit, a null id included since HashMap accepts it as a key,
            // is allowed and starts that unit's window.
            lastReportTimes.put(adUnitId, currentTime);
            return true;
        }
        // Strictly greater than 30000 ms: with a show accepted at t=0, calls at 20000 and 30000
        // are refused and one at 30001 is accepted and restarts the window. Refused calls leave
        // the stored time as it is, so the window runs from the last accepted show.
        if (currentTime - lastTime > 30 * 1000) {
            lastReportTimes.put(adUnitId, currentTime);
            return true;
        }
        return false;
    }
}
