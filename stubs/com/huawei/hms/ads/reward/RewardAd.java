// Stand-in for Huawei Ads kit (com.huawei.hms.ads.reward.RewardAd): plain replacement so the project's code runs.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

/**
 * Loads at once; a shown video plays until the static finish(rewarded) ends it (watched to the
 * end or closed early). Callbacks run on the main looper.
 */
public class RewardAd {
    /** When not 0, the next loadAd fails with this code (then it is reset). */
    public static int nextErrorCode;

    private static RewardAd shown;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private RewardAdStatusListener statusListener;

    public RewardAd(Context context, String adId) {
    }

    public void loadAd(AdParam adParam, final RewardAdLoadListener listener) {
        final int errorCode = nextErrorCode;
        nextErrorCode = 0;
        handler.post(new Runnable() {
            public void run() {
                if (errorCode != 0) {
                    listener.onRewardAdFailedToLoad(errorCode);
                } else {
                    loaded = true;
                    listener.onRewardedLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardAdStatusListener listener) {
        loaded = false;
        statusListener = listener;
        shown = this;
        handler.post(new Runnable() {
            public void run() {
                listener.onRewardAdOpened();
            }
        });
    }

    /** Ends the video on screen: rewarded when watched to the end, then closed. */
    public static void finish(final boolean rewarded) {
        if (shown == null) {
            return;
        }
        final RewardAdStatusListener listener = shown.statusListener;
        Handler handler = shown.handler;
        shown = null;
        handler.post(new Runnable() {
            public void run() {
                if (rewarded) {
                    listener.onRewarded(new Reward());
                }
                listener.onRewardAdClosed();
            }
        });
    }
}
