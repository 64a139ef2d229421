// Stand-in for Huawei Ads kit (com.huawei.hms.ads.reward.RewardAd): plain replacement so the project's code runs.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;

/**
 * Loads at once; a shown video plays on a dialog until its close button. Callbacks run on the
 * main looper.
 */
public class RewardAd {
    /** When not 0, the next loadAd fails with this code (then it is reset). */
    public static int nextErrorCode;

    /** The error code for a show on an activity that is going away. */
    public static final int ERROR_BACKGROUND = 3;

    /** How long the video plays. */
    public static final long VIDEO_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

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

    /**
     * Shows the video on a dialog: it has played to the end (rewarded) after
     * VIDEO_MILLIS, and its 关闭 button closes it, rewarded or not. On a finishing activity it
     * fails to show.
     */
    public void show(Activity activity, final RewardAdStatusListener listener) {
        if (activity.isFinishing()) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onRewardAdFailedToShow(ERROR_BACKGROUND);
                }
            });
            return;
        }
        loaded = false;
        final Runnable rewarded = new Runnable() {
            public void run() {
                listener.onRewarded(new Reward());
            }
        };
        InterstitialAd.showAdDialog(activity, "激励视频", new Runnable() {
            public void run() {
                handler.removeCallbacks(rewarded);
                listener.onRewardAdClosed();
            }
        });
        listener.onRewardAdOpened();
        handler.postDelayed(rewarded, VIDEO_MILLIS);
    }
}
