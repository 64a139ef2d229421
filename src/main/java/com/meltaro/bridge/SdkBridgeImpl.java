/*
 * Connects game calls to the ad SDK behind the static adApi, using a fixed placement id for each
 * ad type. init must run first to build the SDK parameters from AdConfig. attachActivity then
 * stores the activity and a main-thread Handler, preloads a reward video and starts the optional
 * banner refresh timer; the show methods rely on that stored activity. Banner and interstitial
 * calls rotate between ad kinds through static counters, and static flags track the foreground
 * state, the ad scene and reward-video readiness across all instances. Payment, float menu, gift
 * and extra-event methods have empty bodies.
 */
package com.meltaro.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.WindowManager;

import com.meltaro.AdConfig;
import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.pay.OrderInfo;
import com.dalnezo.pay.PayCallback;
import com.dalnezo.pay.PayQueryMissOrderListener;
import com.dalnezo.pay.PayResultCallback;
import com.dalnezo.sdk.ad.AdApiImpl;
import com.dalnezo.sdk.ad.AdManager;
import com.dalnezo.sdk.ad.AdSdkBridge;
import com.dalnezo.sdk.ad.hw.IBannerAdListener;
import com.dalnezo.sdk.ad.hw.IInterstitialImageAdShowListener;
import com.dalnezo.sdk.ad.hw.IInterstitialVideoAdShowListener;
import com.dalnezo.sdk.ad.hw.INativeBannerAdShowListener;
import com.dalnezo.sdk.ad.hw.INativeInterstitialAdInitShowListener;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdInitListener;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdRewardListener;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdShowListener;
import com.dalnezo.sdk.mgr.GiftExchangeListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkBridgeImpl implements SdkBridge {

    private static final String TAG = "C7SDK@BridgeTestService";



    /**
     * Static, so every instance shares one SDK bridge; this initializer is its only assignment in
     * the class.
     */
    private static AdSdkBridge adApi = new AdApiImpl();


    /**
     * Counts rotateBanner calls from 1; odd values show the native banner and even values the
     * template banner, so the first call shows native.
     */
    private static int bannerRotation = 1;
    /**
     * Counts showInterstitial calls from 1; see showInterstitial for how each value maps to an ad
     * kind.
     */
    private static int interstitialRotation = 1;
    /**
     * "GAME" makes rotateBanner mark the app as foreground; the refresh timer switches it to "SDK"
     * and closeBanner resets it.
     */
    private static String adScene = "GAME";

    /**
     * Read by the refresh timer to decide whether to rotate the banner; set by onResume and by
     * rotateBanner in the GAME scene, cleared by onPause and closeBanner.
     */
    private static boolean foreground = false;

    /**
     * Set by the reward video load callbacks; showRewardVideo shows only while it is true, and
     * each close clears it.
     */
    private static boolean rewardVideoLoaded = false;
    /**
     * Reset before each show, set by onRewarded, and handed to the caller's listener when the ad
     * closes.
     */
    private static boolean rewardGranted = false;

    private Activity activity;
    private Handler handler;
    private Runnable refreshTask;
    private long refreshInterval;

    /**
     * Default native banner height until attachActivity replaces it with the value from AdConfig.
     */
    private int bannerHeight = 200;


    /**
     * 在 attachActivity() 中调用，开启 banner 的定时轮询刷新（仅在配置允许时生效）。
     */
    private void startRefreshTimer() {

        // When refresh is disabled, refreshTask stays null, so onDestroy has nothing to remove.
        if (!AdConfig.isBannerRefreshEnabled()) return;

        //默认每60秒刷新
        refreshInterval = 60 * 1000L;

        if (refreshInterval >= 60 * 1000L) {
            refreshTask = new Runnable() {
                @Override
                public void run() {

                    // Re-posting sits after the refresh inside the try, so the loop goes on only
                    // when the refresh returns normally; a thrown exception is logged and no
                    // further run is scheduled.
                    try {
                        //刷新时间到了，并且应用在前台
                        if (SdkBridgeImpl.foreground) {
                            // With the scene set to SDK, rotateBanner no longer sets foreground,
                            // and it stays SDK until closeBanner resets it, so later game calls to
                            // rotateBanner also leave the flag alone.
                            SdkBridgeImpl.adScene = "SDK";
                            SdkBridgeImpl.this.rotateBanner(80, 0);
                        }
                        handler.postDelayed(this, refreshInterval);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            };
            // The first run comes one full interval after attachActivity, not at once.
            handler.postDelayed(refreshTask, refreshInterval);
        }
    }


    /**
     * 加载一个激励视频广告
     */
    private void loadRewardVideo() {
        LogUtil.i(TAG, "RewardVideoAd posId->testx9dtjwj8hp");
        if (adApi == null) {
            LogUtil.e(TAG, "adApi is null");
            return;
        }
        // The result arrives later in the listener; until then rewardVideoLoaded keeps its earlier
        // value, false on a fresh start or after a close.
        adApi.initRewardVideo(activity, "testx9dtjwj8hp", new IRewardVideoAdInitListener() {
            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                LogUtil.e(TAG, "RewardVideoAd->onRewardAdFailedToLoad errorCode is :" + errorCode);

                rewardVideoLoaded = false;
            }

            @Override
            public void onRewardedLoaded() {
                LogUtil.i(TAG, "RewardVideoAd->onRewardedLoaded");

                rewardVideoLoaded = true;
            }
        });
    }

    /**
     * Shows an image interstitial; every listener callback only logs, so nothing reports back to
     * the game.
     */
    private void showInterstitialImage() {
        if (this.activity == null) {
            LogUtil.e(TAG, "mActivity is null");
            return;
        }

        if (adApi == null) {
            LogUtil.e(TAG, "adApi is null");
            return;
        }

        LogUtil.i(TAG, "InterstitialImageAd posId->teste9ih9j0rc3");

        adApi.showInterstitialImage(activity, "teste9ih9j0rc3", new IInterstitialImageAdShowListener() {
            @Override
            public void onAdClicked() {
                LogUtil.i(TAG, "InterstitialImageAd->onAdClicked");
            }

            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "InterstitialImageAd->onAdClosed");
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "InterstitialImageAd->load failed with error code: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "InterstitialImageAd->loaded");
            }

            @Override
            public void onAdOpened() {
                LogUtil.i(TAG, "InterstitialImageAd->onAdOpened");
            }

            @Override
            public void onNoAd() {
                LogUtil.i(TAG, "InterstitialImageAd->onNoAd");
            }
        });
    }

    /**
     * Shows a video interstitial; like the image one, its callbacks only log.
     */
    private void showInterstitialVideo() {
        if (this.activity == null) {
            LogUtil.e(TAG, "mActivity is null");
            return;
        }

        if (adApi == null) {
            LogUtil.e(TAG, "adApi is null");
            return;
        }
        LogUtil.i(TAG, "InterstitialVideoAd posId->testb4znbuh3n2");

        adApi.showInterstitialVideo(activity, "testb4znbuh3n2", new IInterstitialVideoAdShowListener() {
            @Override
            public void onAdClicked() {
                LogUtil.i(TAG, "InterstitialVideoAd->onAdClicked");
            }

            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "InterstitialVideoAd->onAdClosed");
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "InterstitialVideoAd->load failed with error code: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "InterstitialVideoAd->loaded");
            }

            @Override
            public void onAdOpened() {
                LogUtil.i(TAG, "InterstitialVideoAd->onAdOpened");
            }

            @Override
            public void onNoAd() {
                LogUtil.i(TAG, "InterstitialVideoAd->onNoAd");
            }
        });

    }


    /**
     * Shows a native interstitial; its callbacks only log.
     */
    private void showNativeInterstitial() {
        if (this.activity == null) {
            LogUtil.e(TAG, "mActivity is null");
            return;
        }

        if (adApi == null) {
            LogUtil.e(TAG, "adApi is null");
            return;
        }
        LogUtil.i(TAG, "NativeInterstitialAd posId->testy63txaom86");

        // Passes along the native interstitial delay time that AdManager currently reports.
        adApi.showNativeInterstitial(activity, "testy63txaom86", AdManager.getInstance().getNativeInsertDelayTime(), new INativeInterstitialAdInitShowListener() {
            @Override
            public void onAdClicked() {
                LogUtil.i(TAG, "NativeInterstitialAd->onAdClicked");
            }

            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "NativeInterstitialAd->onAdClosed");
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "NativeInterstitialAd->load failed with error code: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "NativeInterstitialAd->loaded");
            }

            @Override
            public void onAdOpened() {
                LogUtil.i(TAG, "NativeInterstitialAd->onAdOpened");
            }

            @Override
            public void onNoAd() {
                LogUtil.i(TAG, "NativeInterstitialAd->onNoAd");
            }
        });
    }

    @Override
    public void init(Application app) {

        SettingSp.getInstance().init(app.getApplicationContext());

        //初始化广告配置
        AdConfig.init();

        // Every builder value comes from AdConfig, so AdConfig.init above must run before this.
        YmInitParam param = new YmInitParam.Builder()
                .setScreenOrientation(AdConfig.getScreenOrientation())
                .setEnableLog(AdConfig.isEnableLog())
                .setEnableAdManager(AdConfig.isEnableAdManager())
                .setAppId(AdConfig.getAppId())
                .setAppKey(AdConfig.getAppKey())
                .setGameCp(AdConfig.getGameCp())
                .build();

        // Only sets up the SDK; showing ads also needs attachActivity, because every show method
        // uses the stored activity.
        adApi.init(app, param);
    }

    /**
     * 仅仅需要在这个地方调用，其他的Activity的生命周期方法不需要调用广告相关的内部
     */
    @Override
    public void attachActivity(Activity activity) {
        //游戏运行中屏幕常亮
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The activity and handler must be set before attachActivity, loadRewardVideo and
        // startRefreshTimer, which all use them.
        this.activity = activity;
        // Bound to the main looper, so the refresh task runs on the UI thread whichever thread
        // calls attachActivity.
        this.handler = new Handler(Looper.getMainLooper());

        //初始化清理下广告内存
        this.adApi.attachActivity(this.activity);

        // Replaces the default height of 200 before any native banner can use it.
        this.bannerHeight = AdConfig.getNativeBannerHeight(this.activity);

        LogUtil.i(TAG, "nativeBannerHeight->" + this.bannerHeight);

        //初始化激励视频广告
        this.loadRewardVideo();

       // Each call builds a new handler and task; onDestroy removes the task, and nothing else here
       // posts it again.
       this.startRefreshTimer();
    }


    @Override
    public void showExtDialog(String type) {
        adApi.showExtDialog(type);
    }

    @Override
    public int getPlatformId() {
        // Always 0 in this implementation.
        return 0;
    }

    @Override
    public void prepareAds(Context applicationContext) {
        adApi.prepareAds(applicationContext);
    }


    /**
     * Empty body: activity results are not forwarded to the ad SDK here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onResume(Context context) {
        LogUtil.i(TAG, "->onResume");
        // Lets the next timer tick refresh the banner.
        SdkBridgeImpl.foreground = true;
    }

    @Override
    public JSONObject getAdFrequency() {

        JSONObject jsonObject = new JSONObject();
        try {
            // Example: a reported frequency of 3 gives interstitial and insert the value 3, while
            // 0 or a negative value gives 1; banner and video are always 1.
            int frequence = AdManager.getInstance().getInsertFrequency();
            //如果拉不到频率时 就给个默认值 1
            if (frequence <= 0) {
                frequence = 1;
            }
            jsonObject.put("banner", 1);
            jsonObject.put("interstitial", frequence);
            jsonObject.put("insert", frequence);
            jsonObject.put("video", 1);
        } catch (JSONException e) {
            // On a JSONException the error is logged and the object is returned with whatever keys
            // were already put.
            LogUtil.e(TAG,e.getMessage());
        }
        return jsonObject;
    }

    @Override
    public void onDestroy(Context context) {
        // Detaches with the context passed in, which need not be the stored activity.
        adApi.detachActivity(context);
        // handler is null when attachActivity never ran, so both checks are needed before removing
        // the pending refresh.
        if (this.handler != null && this.refreshTask != null) {
            handler.removeCallbacks(this.refreshTask);
        }
    }

    @Override
    public void onPause(Context context) {
        // onPause clears the foreground flag; only onResume sets it, so timer refreshes skip the
        // banner in between.
        LogUtil.i(TAG, "->onPause");
        SdkBridgeImpl.foreground = false;
    }

    @Override
    public void closeBanner() {
        // Clearing foreground stops timer refreshes from bringing a banner back until onResume or
        // a GAME-scene rotateBanner sets it again.
        SdkBridgeImpl.foreground = false;
        SdkBridgeImpl.adScene = "GAME";

        // Closes both banner kinds, since rotation may have left either one on screen.
        adApi.closeTemplateBanner(activity);
        adApi.closeNativeBanner(activity);
    }

    @Override
    public void exitGame(Activity activity) {
        // Uses the activity passed in, not the stored one.
        adApi.showExitDialog(activity);
    }

    /**
     * 显示原生Banner
     */
    private void showNativeBanner(int align, int offsetY) {

        if (this.activity == null) {
            LogUtil.e(TAG, "mActivity is null");
            return;
        }

        LogUtil.i(TAG, "NativeBannerPosId->testb65czjivt9");

        // offsetY is not forwarded; the native banner receives the stored bannerHeight in its
        // place.
        adApi.showNativeBanner(this.activity, "testb65czjivt9", align, this.bannerHeight, new INativeBannerAdShowListener() {
            @Override
            public void onAdClicked() {
                LogUtil.i(TAG, "NativeBannerAd Show onAdClicked");
            }

            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "NativeBannerAd Show onAdClosed");
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "NativeBannerAd Show onAdFailed errorCode=" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "NativeBannerAd Show onAdLoaded");
                // Every native banner load also closes the template banner on the attached
                // activity, as closeBanner does.
                adApi.closeTemplateBanner(activity);
            }

            @Override
            public void onAdShowed() {
                LogUtil.i(TAG, "NativeBannerAd Show onAdShowed");
            }

            @Override
            public void onNoAd() {
                LogUtil.i(TAG, "NativeBannerAd Show onNoAd");
            }
        });

    }

    /**
     * 模版Banner与原生Banner轮流展示
     */
    @Override
    public void rotateBanner(int align, int offsetY) {

        LogUtil.i(TAG, "BannerAd展示策略->轮循展示");

        // Only calls made in the GAME scene mark the app as foreground.
        if (SdkBridgeImpl.adScene.equals("GAME")) {
            SdkBridgeImpl.foreground = true;
        }

        // Example: bannerRotation 1 shows native, 2 shows template, 3 shows native again; because
        // each kind's onAdLoaded closes the other, the kind that loaded most recently is the one
        // left on screen.
        if (SdkBridgeImpl.bannerRotation % 2 == 0) {
            this.showBannerAd(align, offsetY);
        } else {
            this.showNativeBanner(align, offsetY);
        }
        // Incremented even when the chosen show returned early for a null activity, so the
        // alternation keeps going.
        SdkBridgeImpl.bannerRotation++;

    }


    @Override
    public void showInterstitial(String scene) {

        // Example: value 1 is odd and not divisible by 3, so native; 2 gives image; 3 gives video;
        // 4 image; 5 native; 9 video. Even values give image, odd multiples of 3 give video, and
        // other odd values give native.
        int mod = SdkBridgeImpl.interstitialRotation % 2;
        if (mod == 0) {
            this.showInterstitialImage();
        } else {
            if (SdkBridgeImpl.interstitialRotation % 3 == 0) {
                this.showInterstitialVideo();
            } else {
                this.showNativeInterstitial();
            }
        }
        // Advances even if the chosen show returned early.
        SdkBridgeImpl.interstitialRotation++;
    }

    /**
     * 激励视频广告展示方法
     *
     * @param listener 广告关闭时回调，告知是否获得奖励
     */
    @Override
    public void showRewardVideo(IRewardVideoAdRewardListener listener) {

        if (adApi == null) {
            LogUtil.e(TAG, "adApi is null");
            return;
        }

        // Reset before each attempt so a reward earned in an earlier video is not reported for
        // this one.
        rewardGranted = false;

        // Without a ready video the else branch shows a toast and starts a new load instead of
        // showing.
        if (rewardVideoLoaded) {

            // The listener is called only from onRewardAdClosed, which a failed show also takes;
            // onNoAd and the not-loaded branch never call it.
            adApi.showRewardVideo(this.activity, new IRewardVideoAdShowListener() {
                @Override
                public void onNoAd() {
                    LogUtil.i(TAG, "RewardVideoAd->onNoAd");
                    SDKUtils.showToast(activity, "视频加载失败，请稍后重试");
                    // rewardVideoLoaded is not cleared on this path, so it stays true while the
                    // new load runs.
                    loadRewardVideo();
                }

                @Override
                public void onRewardAdClosed() {
                    LogUtil.i(TAG, "RewardVideoAd->onRewardAdClosed");
                    // Cleared so the next showRewardVideo waits until the reload started on the
                    // next line reports onRewardedLoaded.
                    rewardVideoLoaded = false;
                    loadRewardVideo();

                    if (listener != null) {
                        // Reports true only if onRewarded fired during this show.
                        listener.onReward(rewardGranted);
                    }
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    LogUtil.i(TAG, "RewardVideoAd->onRewardAdFailedToShow errorCode is :" + errorCode);
                    // Reuses the close path: the flag is cleared, a reload starts and the listener
                    // receives the current rewardGranted.
                    onRewardAdClosed();
                }

                @Override
                public void onRewardAdOpened() {
                    LogUtil.i(TAG, "RewardVideoAd->onRewardAdOpened");
                }

                @Override
                public void onRewarded() {
                    LogUtil.i(TAG, "RewardVideoAd->onRewarded");
                    rewardGranted = true;
                }
            });
        } else {
            LogUtil.e(TAG, "RewardVideoAd Load Error!!!");
            SDKUtils.showToast(activity, "视频加载失败，请稍后重试");
            loadRewardVideo();
        }

    }

    private void showBannerAd(int align, int offsetY) {
        if (this.activity == null) {
            LogUtil.e(TAG, "mActivity is null");
            return;
        }

        LogUtil.i(TAG, "BannerPosId->testw6vs28auh3");
        // The template banner receives both align and offsetY, unlike the native banner.
        adApi.showBanner(this.activity, "testw6vs28auh3", align, offsetY, new IBannerAdListener() {
            @Override
            public void onAdClicked() {
                LogUtil.i(TAG, "模版Banner clicked");
            }

            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "模版Banner closed");
            }

            @Override
            public void onAdFailed(int errorCode) {
                // Locale.ROOT keeps the number format the same whatever the device locale.
                LogUtil.e(TAG, String.format(Locale.ROOT, "模版Banner failed to load with error code %d.", errorCode));
            }

            @Override
            public void onAdLeave() {
                LogUtil.i(TAG, "模版Banner Leave");
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "模版Banner loaded.");
                // Every template banner load also closes the native banner on the attached
                // activity.
                adApi.closeNativeBanner(activity);
            }

            @Override
            public void onAdOpened() {
                LogUtil.i(TAG, String.format("模版Banner opened"));
            }
        });
    }

    /**
     * All four payment methods have empty bodies, so their callbacks and listeners are never
     * called.
     */
    @Override
    public void onPay(Activity context, OrderInfo order, PayCallback callback) {

    }

    @Override
    public void onPayResult(Activity act, int requestCode, int resultCode, Intent data, PayResultCallback callback) {

    }

    @Override
    public void onPaySendOk(Activity act, String orderId) {

    }

    @Override
    public void onQueryMissOrder(Activity act, PayQueryMissOrderListener listener) {

    }


    /**
     * Float menu, gift exchange and extra events also have empty bodies and ignore their
     * arguments.
     */
    @Override
    public void showFloatMenu(Activity act, float y) {

    }

    @Override
    public void requestGiftExchange(Context context, String giftTag, GiftExchangeListener listener) {

    }

    @Override
    public void onExtraEvent(Context context, String eventKey, String eventValue) {

    }

    @Override
    public void vibrate(long milliseconds) {

        try {

            // Needs the activity stored by attachActivity; any exception here, including one from
            // a null activity, is logged instead of thrown.
            Vibrator vibrator = (Vibrator) this.activity.getSystemService(Context.VIBRATOR_SERVICE);
            // Devices without a vibrator are skipped without any message.
            if (vibrator != null && vibrator.hasVibrator()) {
                // API 30 and above use a one-shot effect at the default amplitude; lower levels
                // use the millisecond overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(vibrationEffect);
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

}
