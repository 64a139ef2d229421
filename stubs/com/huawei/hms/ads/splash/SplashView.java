// Stand-in for Huawei Ads kit (com.huawei.hms.ads.splash.SplashView): plain replacement so the project's code runs.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;

/**
 * An empty splash area. load() reports the ad loaded and shown, and the ad ends by itself after
 * 5 s or at once through dismiss() (the skip button). Callbacks run on the main looper.
 */
public class SplashView extends RelativeLayout {
    /** When not 0, the next load fails with this code (then it is reset). */
    public static int nextErrorCode;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener();
    private SplashAdLoadListener loadListener;

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        this.adDisplayListener = listener;
    }

    public void setLogo(View logo) {
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setAudioFocusType(int type) {
    }

    public void setSloganResId(int resId) {
    }

    public void load(String adId, int orientation, AdParam adParam, final SplashAdLoadListener listener) {
        final int errorCode = nextErrorCode;
        nextErrorCode = 0;
        handler.post(new Runnable() {
            public void run() {
                if (errorCode != 0) {
                    listener.onAdFailedToLoad(errorCode);
                    return;
                }
                loadListener = listener;
                listener.onAdLoaded();
                adDisplayListener.onAdShowed();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                }, 5000);
            }
        });
    }

    /** Ends the ad on screen, as its skip button would. */
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (loadListener != null) {
            SplashAdLoadListener listener = loadListener;
            loadListener = null;
            listener.onAdDismissed();
        }
    }

    public void pauseView() {
    }

    public void resumeView() {
    }

    public void destroyView() {
        handler.removeCallbacksAndMessages(null);
    }
}
