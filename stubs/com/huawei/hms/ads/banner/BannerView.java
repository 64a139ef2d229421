// Stand-in for Huawei Ads kit (com.huawei.hms.ads.banner.BannerView): plain replacement so the project's code runs.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

/**
 * An empty view of the banner's size. Loading succeeds at once; a click reports a click and the
 * user leaving, close() is the banner's close button. Callbacks run on the main looper.
 */
public class BannerView extends View {
    /** When not 0, the next loadAd fails with this code (then it is reset). */
    public static int nextErrorCode;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener = new AdListener();

    public BannerView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                adListener.onAdClicked();
                adListener.onAdLeave();
            }
        });
    }

    public void setAdId(String adId) {
    }

    public void setBannerAdSize(BannerAdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.getWidth() * density));
        setMinimumHeight((int) (size.getHeight() * density));
    }

    public void setBannerRefresh(long seconds) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        final int errorCode = nextErrorCode;
        nextErrorCode = 0;
        handler.post(new Runnable() {
            public void run() {
                if (errorCode != 0) {
                    adListener.onAdFailed(errorCode);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /** The banner's close button: hides it and reports the close. */
    public void close() {
        setVisibility(GONE);
        handler.post(new Runnable() {
            public void run() {
                adListener.onAdClosed();
            }
        });
    }
}
