/*
 * Loads one native ad by ad unit id and, as soon as it arrives, builds a white NativeView holding
 * the ad title and a close button and adds it to the activity's content view. The loaded ad and
 * its view are kept in static fields, so every instance shares them. load stores the ad, showAd
 * removes any earlier tagged view before adding the new one, and show, hide and close act on
 * whatever view is current. Listener calls come in the order loaded, then showed; a NO_AD failure
 * is reported as onNoAd and any other code as onAdFailed.
 */
package com.dalnezo.sdk.ad.hw;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.dalnezo.common.utils.LogUtil;

/**
 * A native ad shown as a banner over the activity's content: full width in portrait, half the
 * screen width otherwise, at the given vertical gravity and pixel height, with a close button.
 * Only one native banner is on screen at a time; a new one replaces the last, and any instance's
 * show, hide and close act on the one on screen (a failed reload must not leave the last behind).
 */
public class NativeBannerAd {
    private static final String TAG = "C7SDK@NativeBannerAd";
    /**
     * Tag put on the banner view so showAd can find and remove the banner already in the content
     * view, even one added by another instance.
     */
    private static final String VIEW_TAG = "ym_native_banner";

    private final Activity activity;
    private final int screenOrientation;
    private final INativeBannerAdShowListener listener;
    /**
     * Static, so shared by all instances; written on load and cleared only by close.
     */
    private static NativeAd nativeAd;
    private static View adView;

    public NativeBannerAd(Activity activity, int screenOrientation, INativeBannerAdShowListener listener) {
        this.activity = activity;
        this.screenOrientation = screenOrientation;
        this.listener = listener;
    }

    /**
     * gravity is ORed with CENTER_HORIZONTAL, so it carries the vertical placement, e.g.
     * Gravity.BOTTOM; height is in pixels and goes straight into the layout params.
     */
    public void load(String adId, final int gravity, final int height) {
        NativeAdLoader loader = new NativeAdLoader.Builder(activity, adId)
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        LogUtil.i(TAG, "native banner loaded");
                        // The ad is stored before showAd runs because showAd reads the title from
                        // the static field, not from the parameter.
                        nativeAd = ad;
                        listener.onAdLoaded();
                        showAd(gravity, height);
                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        LogUtil.e(TAG, "native banner failed: " + errorCode);
                        if (errorCode == AdParam.ErrorCode.NO_AD) {
                            listener.onNoAd();
                        } else {
                            listener.onAdFailed(errorCode);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked();
                    }
                })
                .build();
        loader.loadAd(new AdParam.Builder().build());
    }

    private void showAd(int gravity, int height) {
        NativeView view = new NativeView(activity);
        view.setTag(VIEW_TAG);
        view.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText(nativeAd.getTitle());
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        view.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView closeButton = new TextView(activity);
        closeButton.setText("×");
        closeButton.setTextColor(Color.GRAY);
        closeButton.setPadding(16, 0, 16, 0);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        view.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.setNativeAd(nativeAd);

        // Example: on a 1080-pixel-wide display in landscape the banner is 540 pixels wide. Only
        // SCREEN_ORIENTATION_PORTRAIT gives full width, so any other constant, sensor portrait
        // included, gets half width.
        int width = screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? FrameLayout.LayoutParams.MATCH_PARENT
                : activity.getResources().getDisplayMetrics().widthPixels / 2;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewWithTag(VIEW_TAG);
        if (old != null) {
            content.removeView(old);
        }
        content.addView(view, new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | gravity));
        adView = view;
        listener.onAdShowed();
    }

    public void show() {
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (adView != null) {
            adView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns without a callback when no view is current, so a second close, or a close before any
     * show, does nothing; onAdClosed goes to this instance's listener, which may not be the one
     * that showed the view.
     */
    public void close() {
        if (adView == null) {
            return;
        }
        ((ViewGroup) adView.getParent()).removeView(adView);
        adView = null;
        nativeAd.destroy();
        nativeAd = null;
        listener.onAdClosed();
    }
}
