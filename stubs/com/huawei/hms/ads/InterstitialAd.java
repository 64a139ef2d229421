// Stand-in for Huawei Ads kit (com.huawei.hms.ads.InterstitialAd): plain replacement so the project's code runs.
package com.huawei.hms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Loads at once and, once shown, stays open until its close button. Callbacks run on the main
 * looper.
 */
public class InterstitialAd {
    /** When not 0, the next loadAd fails with this code (then it is reset). */
    public static int nextErrorCode;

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

    /** Shows the ad on a dialog; its 关闭 button closes it. */
    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        showAdDialog(activity, "华为插屏广告", new Runnable() {
            public void run() {
                adListener.onAdClosed();
            }
        });
        adListener.onAdOpened();
    }

    /** The stand-in's ad on screen: a dialog with its title and a 关闭 button that runs onClose. */
    public static void showAdDialog(Activity activity, String title, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                onClose.run();
            }
        });
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }
}
