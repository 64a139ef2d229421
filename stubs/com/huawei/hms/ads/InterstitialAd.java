// Stand-in for Huawei Ads kit (com.huawei.hms.ads.InterstitialAd): plain replacement so the project's code runs.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads at once and, once shown, stays open until the static close() is called (the user's close
 * button). Callbacks run on the main looper.
 */
public class InterstitialAd {
    /** When not 0, the next loadAd fails with this code (then it is reset). */
    public static int nextErrorCode;

    private static InterstitialAd shown;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
    }

    public void loadAd(AdParam adParam) {
        final int errorCode = nextErrorCode;
        nextErrorCode = 0;
        handler.post(new Runnable() {
            public void run() {
                if (errorCode != 0) {
                    adListener.onAdFailed(errorCode);
                } else {
                    loaded = true;
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown = this;
        handler.post(new Runnable() {
            public void run() {
                adListener.onAdOpened();
            }
        });
    }

    /** Closes the interstitial on screen, as its close button would. */
    public static void close() {
        final InterstitialAd ad = shown;
        if (ad == null) {
            return;
        }
        shown = null;
        ad.handler.post(new Runnable() {
            public void run() {
                ad.adListener.onAdClosed();
            }
        });
    }
}
