package com.dalnezo.sdk.ad.hw;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.dalnezo.common.utils.LogUtil;

/**
 * Splash ad screen. The subclass loads the ad into splashView with adParam and the listeners
 * below; a failed or dismissed ad, or timeout message 1001, calls jump() to move on.
 */
public abstract class BaseSplashActivity extends Activity {
    private static final String TAG = "C7SDK@BaseSplashActivity";

    protected SplashView splashView;
    protected AdParam adParam = new AdParam.Builder().build();
    /** Set once jump() has moved on (or the screen stopped); blocks a second jump. */
    protected boolean hasPaused;

    protected Handler timeoutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                LogUtil.i(TAG, "splash ad timeout");
                jump();
            }
            return true;
        }
    });

    protected SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {
        @Override
        public void onAdLoaded() {
            LogUtil.i(TAG, "SplashAdLoadListener onAdLoaded.");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            LogUtil.e(TAG, "SplashAdLoadListener onAdFailedToLoad, errorCode: " + errorCode);
            jump();
        }

        @Override
        public void onAdDismissed() {
            LogUtil.i(TAG, "SplashAdLoadListener onAdDismissed.");
            jump();
        }
    };

    protected SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {
        @Override
        public void onAdShowed() {
            LogUtil.i(TAG, "SplashAdDisplayListener onAdShowed.");
        }

        @Override
        public void onAdClick() {
            LogUtil.i(TAG, "SplashAdDisplayListener onAdClick.");
        }
    };

    protected abstract void jump();
}
