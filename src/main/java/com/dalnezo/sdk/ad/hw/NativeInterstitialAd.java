/*
 * Two-step native interstitial. load picks the ad unit id and fetches a native ad, reporting
 * onAdLoaded or onAdFailed; show then builds a white full-screen NativeView with the title and a
 * close button inside a non-cancelable dialog. close dismisses the dialog, destroys the ad and
 * reports onAdClosed. Unlike the banner, the ad and the dialog belong to each instance.
 */
package com.dalnezo.sdk.ad.hw;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.meltaro.AdConfig;
import com.dalnezo.Config.AdsTestParam;
import com.dalnezo.common.utils.LogUtil;

/**
 * A native ad shown full screen in a dialog with a close button. The ad unit is the configured
 * native interstitial one (the test one when test ad positions are on). Only the close button
 * (or close()) ends it.
 */
public class NativeInterstitialAd {
    private static final String TAG = "C7SDK@NativeInterstitialAd";

    private final Activity activity;
    private final INativeInterstitialAdInitListener listener;
    private NativeAd nativeAd;
    private Dialog dialog;

    public NativeInterstitialAd(Activity activity, INativeInterstitialAdInitListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void load() {
        // With test positions enabled the test unit id is used, whatever the configured id is.
        String adId = AdConfig.isEnableTestAdPosition() ? AdsTestParam.NATIVE_INTERSTITIAL_POS_ID : AdConfig.getNativeInterstitialPosId();
        NativeAdLoader loader = new NativeAdLoader.Builder(activity, adId)
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        LogUtil.i(TAG, "native interstitial loaded");
                        nativeAd = ad;
                        listener.onAdLoaded();
                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        LogUtil.e(TAG, "native interstitial failed: " + errorCode);
                        listener.onAdFailed(errorCode);
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked();
                    }
                })
                .build();
        loader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Must follow a successful load: it reads the title from nativeAd without a null check. Each
     * call creates a new dialog and stores it in dialog.
     */
    public void show() {
        NativeView view = new NativeView(activity);
        view.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText(nativeAd.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTextSize(24);
        view.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView closeButton = new TextView(activity);
        closeButton.setText("关闭");
        closeButton.setTextColor(Color.GRAY);
        closeButton.setPadding(32, 32, 32, 32);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        view.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.setNativeAd(nativeAd);

        Dialog adDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        adDialog.setContentView(view);
        // Non-cancelable, so Back and touches outside do not dismiss it; the close button's click,
        // through close(), is what ends the ad and sends onAdClosed.
        adDialog.setCancelable(false);
        adDialog.show();
        // Stored only once the dialog is showing, so close can tell whether a dialog is up.
        dialog = adDialog;
        listener.onAdOpened();
    }

    /**
     * The dialog null check makes repeat calls harmless: after the first close, or before any
     * show, it returns without touching the ad or the listener.
     */
    public void close() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        dialog = null;
        nativeAd.destroy();
        nativeAd = null;
        listener.onAdClosed();
    }
}
