/*
 * Holds one shared ad config as a JSON object and answers typed lookups on it. init builds the
 * request URL from the MD5 of the package name and the CP id, fetches it through Volley, unwraps
 * the BaseResponse envelope and, on success, swaps in the decoded object. Every getter then reads
 * one key from whichever object is current. Getters called before init's reply arrives, or after a
 * failed reply, see the initial empty object.
 */
package com.dalnezo.sdk.ad;

import android.content.Context;
import android.text.TextUtils;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.MD5Util;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.api.BaseResponse;
import com.dalnezo.sdk.api.BaseResponseListener;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Process-wide ad config of this app and CP, fetched from the back end once at process start.
 * Every getter answers 0 / false while the config is not loaded or lacks its key.
 */
public class AdManager {

    /**
     * Eager singleton, created when the class loads, so getInstance never returns null and needs
     * no locking.
     */
    private static final AdManager instance = new AdManager();

    /**
     * Replaced as a whole on the Volley (main) thread, read from any thread.
     */
    private volatile JSONObject adConfig = new JSONObject();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Can be called more than once; each call issues a new request, and the last successful reply
     * replaces the config.
     */
    public void init(Context context, int cpId) {
        String url = "https://api.example/adview-api/ad/getAdConfig/"
                + MD5Util.getMD5String(SDKUtils.getPackageName(context)) + "/" + cpId;
        VolleyUtils.doGet(context, url, new BaseResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse apiResponse = BaseResponse.createAPIResult(response);
                // A null envelope, any code other than 200, or null or empty data leaves the
                // current config untouched, so a bad reply never wipes a good one.
                if (apiResponse == null || apiResponse.getCode() != 200 || TextUtils.isEmpty(apiResponse.getData())) {
                    LogUtil.e("C7SDK@AdManager", "getAdConfig failed: " + response);
                    return;
                }
                try {
                    // The envelope's data field is URL-encoded JSON.
                    adConfig = new JSONObject(URLDecoder.decode(apiResponse.getData(), "utf-8"));
                    LogUtil.i("C7SDK@AdManager", "adConfig=" + adConfig);
                } catch (Exception e) {
                    LogUtil.e("C7SDK@AdManager", "getAdConfig parse error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                LogUtil.e("C7SDK@AdManager", "getAdConfig onFailure: " + errorMessage);
            }
        });
    }

    public int getNativeBannerStatus() {
        return adConfig.optInt("nativeBannerStatus");
    }

    /**
     * Returns the raw number: 1, 2 and 3 match the BannerStrategy values, while a missing key
     * gives 0, which matches none of them. Example: config {"bannerStrategy":2} gives 2.
     */
    public int getBannerStrategy() {
        return adConfig.optInt("bannerStrategy");
    }

    public int getInsertStrategy() {
        return adConfig.optInt("insertStrategy");
    }

    public int getNativeInsertShowRate() {
        return adConfig.optInt("nativeInsertShowRate");
    }

    public int getTplInsertShowRate() {
        return adConfig.optInt("tplInsertShowRate");
    }

    public int getInsertFrequency() {
        return adConfig.optInt("insertFrequency");
    }

    public int getInsertVideoStatus() {
        return adConfig.optInt("insertVideoStatus");
    }

    public int getInsertVideoFrequency() {
        return adConfig.optInt("insertVideoFrequency");
    }

    public int getInsertBlendRewardVideoFrequency() {
        return adConfig.optInt("insertBlendRewardVideoFrequency");
    }

    public int getNativeInsertDelayTime() {
        return adConfig.optInt("nativeInsertDelayTime");
    }

    public int getNativeInsertShowIntervalTime() {
        return adConfig.optInt("nativeInsertShowIntervalTime");
    }

    public int getCronInsertShowIntervalTime() {
        return adConfig.optInt("cronInsertShowIntervalTime");
    }

    public int getNativeBannerRefreshTime() {
        return adConfig.optInt("nativeBannerRefreshTime");
    }

    public int getExitGameAdStatus() {
        return adConfig.optInt("exitGameAdStatus");
    }

    public int getExitGameAdType() {
        return adConfig.optInt("exitGameAdType");
    }

    public int getAntiAddiStatus() {
        return adConfig.optInt("antiAddiStatus");
    }

    public int getGameCommentStatus() {
        return adConfig.optInt("gameCommentStatus");
    }

    public int getGameCommentShowByOpenCount() {
        return adConfig.optInt("gameCommentShowByOpenCount");
    }

    public int getGameCommentShowByDuration() {
        return adConfig.optInt("gameCommentShowByDuration");
    }

    public int getRewardVideoLimitShowCount() {
        return adConfig.optInt("rewardVideoLimitShowCount");
    }

    /**
     * optBoolean gives false for a missing key, so the sign check and the event log stay off until
     * a loaded config turns them on.
     */
    public boolean enableCheckPlayerLoginSign() {
        return adConfig.optBoolean("checkPlayerLoginSign");
    }

    public boolean enableEventLog() {
        return adConfig.optBoolean("eventLog");
    }
}
