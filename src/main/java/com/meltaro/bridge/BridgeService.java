/*
 * Connects a game to an ad, account and payment SDK: payment calls go straight to a PayApi, while
 * ad and sign-in calls go to an AdSdkBridge with this class's own placement policy on top.
 * attachActivity starts everything: it keeps the screen on, creates a main-looper Handler, builds
 * a dimmed loading overlay, preloads the reward video, schedules the repeating banner and
 * interstitial runnables, and starts HMS initialisation after two seconds. A successful HMS init
 * leads to login, a current-player lookup and an optional signature check, and only then does
 * onEnterGame remove the overlay; failures along that chain show a sign-in prompt. Which ad format
 * is shown (template, native or video) depends on strategy values, rates and frequencies read from
 * AdManager, and a failed format can fall back to the other one. The counters and flags behind
 * these choices are static fields shared by every instance, and onDestroy removes the posted
 * runnables from the handler.
 */
package com.meltaro.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltaro.AdConfig;
import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.common.utils.DisplayUtil;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.pay.OrderInfo;
import com.dalnezo.pay.PayApi;
import com.dalnezo.pay.PayApiImpl;
import com.dalnezo.pay.PayCallback;
import com.dalnezo.pay.PayQueryMissOrderListener;
import com.dalnezo.pay.PayResultCallback;
import com.dalnezo.player.PlayerInfo;
import com.dalnezo.player.PlayerManager;
import com.dalnezo.sdk.ad.AdApiImpl;
import com.dalnezo.sdk.ad.AdManager;
import com.dalnezo.sdk.ad.AdSdkBridge;
import com.dalnezo.sdk.ad.BannerStrategy;
import com.dalnezo.sdk.ad.InsertStrategy;
import com.dalnezo.sdk.ad.hw.IBannerAdListener;
import com.dalnezo.sdk.ad.hw.IInterstitialImageAdShowListener;
import com.dalnezo.sdk.ad.hw.IInterstitialVideoAdShowListener;
import com.dalnezo.sdk.ad.hw.INativeBannerAdShowListener;
import com.dalnezo.sdk.ad.hw.INativeInterstitialAdInitShowListener;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdInitListener;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdRewardListener;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdShowListener;
import com.dalnezo.sdk.api.BaseBizResponseListener;
import com.dalnezo.sdk.api.CheckPlayerSignResponse;
import com.dalnezo.sdk.api.IGetCurrentPlayerListener;
import com.dalnezo.sdk.api.IHmsInitListener;
import com.dalnezo.sdk.api.IHomeReceiverListener;
import com.dalnezo.sdk.api.ILoginListener;
import com.dalnezo.sdk.api.ISignInResultListener;
import com.dalnezo.sdk.channel.huawei.unionads.R;
import com.dalnezo.sdk.mgr.EventLogManager;
import com.dalnezo.sdk.mgr.GiftExchangeListener;

import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is static, so a second instance would share the ad API, login flags and counters of
 * the first. Only the activity, handler, overlay views, intervals and posted runnables belong to
 * each instance.
 */
public class BridgeService implements SdkBridge {

    private static final String TAG = "C7SDK@BridgeService";

    /**
     * Set in attachActivity. It is set back to null only just before System.exit, when the player
     * cancels sign-in or HMS init reports anti-addiction or code 7401. The ad-showing methods log
     * and return while it is null, but login, initHms, startSignIn and showSignInTip need
     * attachActivity to have run first.
     */
    private Activity activity;
    /**
     * 广告控制接口
     */
    private static AdSdkBridge adApi = new AdApiImpl();
    /**
     * 支付接口
     */
    private static PayApi payApi = new PayApiImpl();
    /**
     * 当前玩家ID
     */
    private static String playerId;
    /**
     * HMS是否已经初始化
     */
    private static boolean hmsInitialized = false;
    /**
     * Stays true until deferredInit runs. While it is true, startSdkInit (called from onResume)
     * will not start HMS init, so the first init waits for the two-second timer set in
     * attachActivity.
     */
    private static boolean initPending = true;
    /**
     * 登录是否成功
     */
    private static boolean playerLoggedIn = false;
    /**
     * Holds either "GAME" or "SDK". While it is "GAME", rotateBanner switches sdkRefreshBannerAd
     * on. The periodic refresh task sets it to "SDK", and closeBanner sets it back to "GAME".
     */
    private static String bannerAdCaller = "GAME";
    /**
     * Parity counter for round-robin banners: an odd value picks the native banner and an even
     * value picks the template one. Because it starts at 1, the first round-robin banner is
     * native. It is incremented only in round-robin mode.
     */
    private static int bannerRoundRobinCount = 1;
    /**
     * 是否是SDK刷新Banner广告
     */
    private static boolean sdkRefreshBannerAd = false;
    /**
     * 激励视频是否已加载
     */
    private static boolean rewardVideoLoaded = false;
    /**
     * 是否已经发放奖励
     */
    private static boolean rewardGranted = false;
    /**
     * Set when a reward video closes and read in onInterstitialClosed to skip the chained native
     * interstitial. It is reset on every template interstitial close and at the start of each
     * showRewardVideo.
     */
    private static boolean interstitialAfterReward = false;
    /**
     * Parity counter for showInterstitialAfterReward: an even value shows the native interstitial
     * and an odd value the template one. Starting at 1, the sequence is template, then native,
     * then template again.
     */
    private static int insertFrequencyCount = 1;
    /**
     * Advanced once for each showInterstitial call that passes the time limit. dispatchInsertAd
     * tests it with modulo, so with a frequency of 3 the video branch is taken when the count is
     * 3, 6, 9 and so on.
     */
    private static int insertCount = 1;
    /**
     * Copied from AdManager only when the server value is positive, so a later 0 keeps the last
     * positive value. While it stays 0, the interstitial-video branch is never taken.
     */
    private static int insertVideoFrequency = 0;
    /**
     * Updated under the same rule as insertVideoFrequency. It is checked before that frequency, so
     * when both divide insertCount the reward video wins.
     */
    private static int blendRewardVideoFrequency = 0;
    /**
     * Same odd/even scheme as the banner counter: odd shows the native interstitial and even shows
     * the template one. It starts at 1, so the native interstitial comes first.
     */
    private static int insertRoundRobinCount = 1;
    /**
     * Controls two things: hiding banners when an interstitial opens, and showing them again
     * through refreshBannerIfNeeded when it closes.
     */
    private static boolean bannerRefreshEnabled = true;
    /**
     * Scene name recorded by showInterstitial. onInterstitialClosed compares it against its
     * allowed list and then clears it to an empty string.
     */
    private static String currentScene = "";
    /**
     * Keeps showSignInTip from stacking dialogs. It is set before the UI post and cleared by both
     * dialog buttons.
     */
    private static boolean signInDialogShowing = false;
    /**
     * Starts at 200 and is replaced in attachActivity by the value from AdConfig. It is passed as
     * the height to every native banner.
     */
    private int nativeBannerHeight = 200;
    /**
     * Full-screen parent that is added to the activity's content view. It holds loadingOverlay
     * and, like the views below, stays null until the task posted by createLoadingOverlay has run.
     */
    private FrameLayout overlayContainer;
    private FrameLayout loadingOverlay;
    private TextView loadingText;
    /**
     * Created on the main looper in attachActivity. Overlay work and every repeating task are
     * posted here, so they run on the UI thread and onDestroy can remove them again.
     */
    private Handler handler;
    /**
     * The posted runnables are kept in fields so that onDestroy can pass the same instances to
     * removeCallbacks.
     */
    private Runnable bannerRefreshTask;
    private Runnable overlaySetupTask;
    private Runnable enterGameTask;
    private Runnable interstitialTask;
    /**
     * Both intervals are in milliseconds. The banner interval is raised to at least 15000, and the
     * interstitial timer only runs when its interval is 20000 or more.
     */
    private long bannerRefreshInterval;
    private long cronInsertInterval;
    /**
     * Number of dots after the loading text. From 0 it goes 1, 2, 3, then wraps to 0, giving four
     * frames that repeat every two seconds.
     */
    private int loadingDotCount;
    private Runnable loadingAnimation;

    /**
     * Chooses the format for one interstitial request. When the insert-video status is 1, the
     * reward video wins if the blend frequency divides insertCount; otherwise the interstitial
     * video wins if the video frequency divides it; otherwise the strategy path runs. Each video
     * branch also needs a non-empty position id. Example with blend 4 and video 2: count 4 shows
     * the reward video, count 6 shows the interstitial video, and count 5 uses the strategy path.
     */
    private void dispatchInsertAd() {
        if (AdManager.getInstance().getInsertVideoStatus() == 1) {
            if (AdManager.getInstance().getInsertVideoFrequency() > 0) {
                insertVideoFrequency = AdManager.getInstance().getInsertVideoFrequency();
            }
            if (AdManager.getInstance().getInsertBlendRewardVideoFrequency() > 0) {
                blendRewardVideoFrequency = AdManager.getInstance().getInsertBlendRewardVideoFrequency();
            }
            if (!TextUtils.isEmpty(AdConfig.getRewardVideoPosId()) && blendRewardVideoFrequency > 0 && insertCount % blendRewardVideoFrequency == 0) {
                // A null listener means nobody receives the reward result, and the close handler
                // checks for null before calling onReward.
                showRewardVideo(null);
            } else if (!TextUtils.isEmpty(AdConfig.getInterstitialVideoPosId()) && insertVideoFrequency > 0 && insertCount % insertVideoFrequency == 0) {
                showTemplateVideoInterstitial();
            } else {
                showInsertByStrategy();
            }
        } else {
            showInsertByStrategy();
        }
    }

    // 按广告策略展示插屏广告
    private void showInsertByStrategy() {
        // The positive strategy value picks one of three modes. A positive value that matches none
        // of the three shows nothing.
        LogUtil.i(TAG, "按广告策略展示插屏广告");
        if (AdManager.getInstance().getInsertStrategy() > 0) {
            int nativeInsertShowRate;
            int nativeRandom;
            // 原生为主，模板填充
            if (AdManager.getInstance().getInsertStrategy() == InsertStrategy.NATIVE_TEMPLATE.getValue()) {
                LogUtil.i(TAG, "按广告策略展示插屏广告，原生为主，模板填充");
                nativeInsertShowRate = AdManager.getInstance().getNativeInsertShowRate();
                // A rate of 0 or less is treated as 100, and since randomPercent never exceeds
                // 100, the native interstitial always wins then. With a rate of 70, rolls from 1
                // to 70 show native, which is 70% of calls.
                if (nativeInsertShowRate <= 0) {
                    nativeInsertShowRate = 100;
                }
                nativeRandom = randomPercent();
                LogUtil.i(TAG, "nativeInsertShowRate->" + nativeInsertShowRate + ", nativeRandom->" + nativeRandom);
                if (nativeRandom <= nativeInsertShowRate) {
                    showNativeInterstitial();
                } else {
                    showTemplateInterstitial();
                }
            } else if (AdManager.getInstance().getInsertStrategy() == InsertStrategy.TEMPLATE_NATIVE.getValue()) {
                LogUtil.i(TAG, "按广告策略展示插屏广告，模板为主，原生填充");
                // Same roll as above, but here the rate is the template's share: with a rate of
                // 30, rolls from 1 to 30 show the template and rolls from 31 to 100 show native.
                nativeInsertShowRate = AdManager.getInstance().getTplInsertShowRate();
                if (nativeInsertShowRate <= 0) {
                    nativeInsertShowRate = 100;
                }
                nativeRandom = randomPercent();
                LogUtil.i(TAG, "tplInsertShowRate->" + nativeInsertShowRate + ", tplRandom->" + nativeRandom);
                if (nativeRandom <= nativeInsertShowRate) {
                    showTemplateInterstitial();
                } else {
                    showNativeInterstitial();
                }
            } else if (AdManager.getInstance().getInsertStrategy() == InsertStrategy.ROUND_ROBIN.getValue()) {
                LogUtil.i(TAG, "按广告策略展示插屏广告，轮循展示");
                if (insertRoundRobinCount % 2 == 0) {
                    showTemplateInterstitial();
                } else {
                    showNativeInterstitial();
                }
                // Incremented only after a round-robin pick, so the other strategies leave the
                // alternation where it was.
                insertRoundRobinCount++;
            }
        } else {
            LogUtil.i(TAG, "按广告策略展示插屏广告，模板插屏(服务器异常、提测)");
            // A strategy of 0 or less always takes the template interstitial.
            showTemplateInterstitial();
        }
    }

    /**
     * 展示插屏
     */
    private void showTemplateInterstitial() {
        // Both guards only log and return, so the fallback listeners can call this method without
        // checking first.
        if (activity == null) {
            LogUtil.e(TAG, "mActivity is null");
            return;
        }
        if (adApi == null) {
            LogUtil.e(TAG, "adApi is null");
            return;
        }
        // The listener drives what follows. Opening hides banners and records the show time that
        // showInterstitial checks; closing runs onInterstitialClosed; a failure or no-ad falls
        // back to the native interstitial.
        adApi.showInterstitialImage(activity, AdConfig.getInterstitialPosId(), new IInterstitialImageAdShowListener() {
            @Override
            public void onAdClicked() {
                LogUtil.i(TAG, "InterstitialImageAd->onAdClicked");
                EventLogManager.getInstance().reportXAdInterstitialTemplateClick(AdConfig.getInterstitialPosId());
            }

            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "InterstitialImageAd->onAdClosed");
                onInterstitialClosed();
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "InterstitialImageAd->load failed with error code: " + errorCode);
                EventLogManager.getInstance().reportXAdInterstitialTemplateError(AdConfig.getInterstitialPosId(), "errorCode:" + errorCode);
                // The fallback happens only under TEMPLATE_NATIVE, and the native failure handler
                // falls back only under NATIVE_TEMPLATE. Since only one strategy holds at a time,
                // the two formats cannot retry each other in a loop.
                if (AdManager.getInstance().getInsertStrategy() == InsertStrategy.TEMPLATE_NATIVE.getValue()) {
                    // 调用原生插屏填充
                    showNativeInterstitial();
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "InterstitialImageAd->loaded");
            }

            @Override
            public void onAdOpened() {
                LogUtil.i(TAG, "InterstitialImageAd->onAdOpened");
                onInterstitialOpened();
                // Written to SettingSp when a template or native interstitial opens.
                // showInterstitial reads it back for its minimum-interval check.
                SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());
                EventLogManager.getInstance().reportXAdInterstitialTemplateShow(AdConfig.getInterstitialPosId());
            }

            @Override
            public void onNoAd() {
                LogUtil.i(TAG, "InterstitialImageAd->onNoAd");
                EventLogManager.getInstance().reportXAdInterstitialTemplateError(AdConfig.getInterstitialPosId(), "NoAd");
                if (AdManager.getInstance().getInsertStrategy() == InsertStrategy.TEMPLATE_NATIVE.getValue()) {
                    // 调用原生插屏填充
                    showNativeInterstitial();
                }
            }
        });
    }

    /**
     * 展示模板插屏广告视频
     */
    private void showTemplateVideoInterstitial() {
        if (activity == null) {
            LogUtil.e(TAG, "mActivity is null");
            return;
        }
        if (adApi == null) {
            LogUtil.e(TAG, "adApi is null");
            return;
        }

        // Unlike the image path, a failure or no-ad here falls back to the native interstitial
        // under every strategy.
        adApi.showInterstitialVideo(activity, AdConfig.getInterstitialVideoPosId(), new IInterstitialVideoAdShowListener() {
            @Override
            public void onAdClicked() {
                LogUtil.i(TAG, "InterstitialVideoAd->onAdClicked");
                EventLogManager.getInstance().reportXAdInterstitialTemplateClick(AdConfig.getInterstitialVideoPosId());
            }

            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "InterstitialVideoAd->onAdClosed");
                onInterstitialClosed();
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "InterstitialVideoAd->load failed with error code: " + errorCode);
                EventLogManager.getInstance().reportXAdInterstitialTemplateError(AdConfig.getInterstitialVideoPosId(), "errorCode:" + errorCode);
                // 调用原生插屏填充
                showNativeInterstitial();
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "InterstitialVideoAd->loaded");
            }

            @Override
            public void onAdOpened() {
                onInterstitialOpened();
                LogUtil.i(TAG, "InterstitialVideoAd->onAdOpened");
                EventLogManager.getInstance().reportXAdInterstitialTemplateShow(AdConfig.getInterstitialVideoPosId());
            }

            @Override
            public void onNoAd() {
                LogUtil.i(TAG, "InterstitialVideoAd->onNoAd");
                EventLogManager.getInstance().reportXAdInterstitialTemplateError(AdConfig.getInterstitialVideoPosId(), "NoAd");
                // 调用原生插屏填充
                showNativeInterstitial();
            }
        });
    }

    /**
     * Relies on loadingOverlay having been built by the task that createLoadingOverlay posted.
     */
    private void showOverlay() {
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Passes AdManager's native insert delay time to the ad API. Closing only brings banners back;
     * it does not call onInterstitialClosed, so a native interstitial never chains another one.
     */
    private void showNativeInterstitial() {
        if (activity == null) {
            LogUtil.e(TAG, "mActivity is null");
            return;
        }
        if (adApi == null) {
            LogUtil.e(TAG, "adApi is null");
            return;
        }
        adApi.showNativeInterstitial(activity, AdConfig.getNativeInterstitialPosId(), AdManager.getInstance().getNativeInsertDelayTime(), new INativeInterstitialAdInitShowListener() {
            @Override
            public void onAdClicked() {
                LogUtil.i(TAG, "NativeInterstitialAd->onAdClicked");
                EventLogManager.getInstance().reportXAdInterstitialNativeClick(AdConfig.getNativeInterstitialPosId());
            }

            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "NativeInterstitialAd->onAdClosed");
                refreshBannerIfNeeded();
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "NativeInterstitialAd->load failed with error code: " + errorCode);
                EventLogManager.getInstance().reportXAdInterstitialNativeError(AdConfig.getNativeInterstitialPosId(), "errorCode:" + errorCode);
                // Falls back to the template interstitial only under NATIVE_TEMPLATE, which
                // mirrors the rule in the template listener.
                if (AdManager.getInstance().getInsertStrategy() == InsertStrategy.NATIVE_TEMPLATE.getValue()) {
                    // 调用模版填充
                    showTemplateInterstitial();
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "NativeInterstitialAd->loaded");
            }

            @Override
            public void onAdOpened() {
                LogUtil.i(TAG, "NativeInterstitialAd->onAdOpened");
                onInterstitialOpened();
                SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());
                EventLogManager.getInstance().reportXAdInterstitialNativeShow(AdConfig.getNativeInterstitialPosId());
            }

            @Override
            public void onNoAd() {
                LogUtil.i(TAG, "NativeInterstitialAd->onNoAd");
                EventLogManager.getInstance().reportXAdInterstitialNativeError(AdConfig.getNativeInterstitialPosId(), "NoAd");
                if (AdManager.getInstance().getInsertStrategy() == InsertStrategy.NATIVE_TEMPLATE.getValue()) {
                    // 调用模板填充
                    showTemplateInterstitial();
                }
            }
        });
    }

    /**
     * Marks the player as logged out and shows a dialog on the UI thread. OK clears the guard and
     * runs initHms again, which leads back to login. Cancel finishes the activity and exits the
     * process.
     */
    private void showSignInTip() {
        if (signInDialogShowing) {
            return;
        }
        // The flag is set on the calling thread before the UI post, so a second call that arrives
        // before the dialog exists still returns early.
        signInDialogShowing = true;
        playerLoggedIn = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final View dialogView = LayoutInflater.from(activity).inflate(R.layout.ym_signin_tip_dialog,
                        null, false);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.DuiaAlertDialogBackground);
                // With cancelable set to false, neither Back nor an outside tap closes the dialog,
                // so the player must press one of the two buttons.
                dialogBuilder.setView(dialogView).setCancelable(false);
                final AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                TextView dialogMsg = dialogView.findViewById(R.id.dialog_msg);
                dialogMsg.setText(DisplayUtil.getStringId(activity, "signin_tip_message"));
                final Button dialogOk = dialogView.findViewById(R.id.dialog_ok);
                Button dialogCancel = dialogView.findViewById(R.id.dialog_cancel);
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        signInDialogShowing = false;
                        initHms();
                    }
                });
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        signInDialogShowing = false;
                        activity.finish();
                        activity = null;
                        System.exit(0);
                    }
                });
            }
        });
    }

    /**
     * On failure it moves to the interactive sign-in (request code 3000, finished in
     * onActivityResult). On success it goes straight to fetchCurrentPlayer. An exception thrown by
     * the call itself is only printed, which leaves the loading overlay in place.
     */
    private void login() {
        try {
            adApi.login(activity, new ILoginListener() {
                @Override
                public void onFailure(Exception e) {
                    startSignIn();
                }

                @Override
                public void onSuccess() {
                    fetchCurrentPlayer();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdkRefreshBannerAd is false after onPause or closeBanner. So banners come back after an
     * interstitial only while the game is resumed and has not closed them.
     */
    private void refreshBannerIfNeeded() {
        LogUtil.i(TAG, "isSdkRefreshBannerAd->" + sdkRefreshBannerAd);
        if (bannerRefreshEnabled && sdkRefreshBannerAd) {
            adApi.showBanners();
        }
    }

    /**
     * Acts only when the insert frequency is exactly 2; with any other value no interstitial
     * follows a reward video. The counter advances only in that case.
     */
    private void showInterstitialAfterReward() {
        if (AdManager.getInstance().getInsertFrequency() == 2) {
            if (insertFrequencyCount % 2 == 0) {
                LogUtil.i(TAG, "onRewardAdClosedAd->showNativeInterstitialAd");
                showNativeInterstitial();
            } else {
                LogUtil.i(TAG, "onRewardAdClosedAd->showInterstitialImageAd");
                showTemplateInterstitial();
            }
            insertFrequencyCount++;
        }
    }

    /**
     * Called from onResume and after HMS init succeeds. It starts init only when HMS is not
     * initialised and initPending is already false, so a resume within the first two seconds does
     * not start it. Pressing Home clears hmsInitialized, so the next resume runs initHms again.
     */
    private void startSdkInit() {
        try {
            if (!hmsInitialized && !initPending) {
                initHms();
            }
            adApi.showFloatWindow(activity);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * The payment methods pass their arguments unchanged to the static PayApi and add no state or
     * checks of their own.
     */
    @Override
    public void onPay(Activity activity, OrderInfo order, PayCallback callback) {
        payApi.onPay(activity, order, callback);
    }

    @Override
    public void onPayResult(Activity activity, int requestCode, int resultCode, Intent intent, PayResultCallback callback) {
        payApi.onPayResult(activity, requestCode, resultCode, intent, callback);
    }

    @Override
    public void onPaySendOk(Activity activity, String orderId) {
        payApi.onPaySendOk(activity, orderId);
    }

    @Override
    public void onQueryMissOrder(Activity activity, PayQueryMissOrderListener queryMissOrderListener) {
        payApi.onQueryMissOrder(activity, queryMissOrderListener);
    }

    /**
     * The server's refresh time is in seconds and is converted to milliseconds with a floor of
     * 15000. A value of 10 gives 10000, which is raised to 15000; a value of 30 gives 30000.
     */
    private void startBannerRefresh() {
        LogUtil.i(TAG, "dynamicShowBannerAd->Start");
        bannerRefreshInterval = AdManager.getInstance().getNativeBannerRefreshTime() * 1000;
        if (bannerRefreshInterval < 15000) {
            bannerRefreshInterval = 15000L;
        }
        if (bannerRefreshInterval >= 15000) {
            bannerRefreshTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.i(TAG, "RefreshBannerAd IsSdkRefresh->" + sdkRefreshBannerAd);
                        if (sdkRefreshBannerAd) {
                            // From the first SDK refresh on, the caller stays "SDK" until closeBanner
                            // resets it to "GAME".
                            bannerAdCaller = "SDK";
                            rotateBanner(Gravity.BOTTOM, 0);
                        } else {
                            LogUtil.e(TAG, "RefreshBannerAd IsSdkRefresh->false, bannerAdCaller->" + bannerAdCaller);
                        }
                        // The task posts itself again every interval whether or not it refreshed
                        // anything. Only onDestroy, through removeCallbacks, stops the cycle.
                        handler.postDelayed(this, bannerRefreshInterval);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            };
            handler.postDelayed(bannerRefreshTask, bannerRefreshInterval);
        }
    }

    /**
     * An interval under 20 seconds, including 0, means the timer is never started. Otherwise
     * showInterstitial runs every interval with a scene name that is not in onInterstitialClosed's
     * list, so these shows never chain a native one, and the SettingSp time limit still applies to
     * them.
     */
    private void startInterstitialTimer() {
        cronInsertInterval = AdManager.getInstance().getCronInsertShowIntervalTime() * 1000;
        if (cronInsertInterval >= 20000) {
            interstitialTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        showInterstitial("DynamicInterstitialAd");
                        handler.postDelayed(this, cronInsertInterval);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            };
            handler.postDelayed(interstitialTask, cronInsertInterval);
        }
    }

    /**
     * Needs a non-empty player id. Depending on AdManager it then enters the game directly or
     * first verifies the signature through PlayerManager. Failure codes 7400 and 7018 run initHms
     * again, and any other failure shows the sign-in tip.
     */
    private void fetchCurrentPlayer() {
        adApi.getCurrentPlayer(activity, new IGetCurrentPlayerListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtil.e(TAG, "getCurrentPlayer onFailure code=" + errorCode + ", message=" + errorMsg);
                if (errorCode == 7400) {
                    initHms();
                } else if (errorCode == 7018) {
                    initHms();
                } else {
                    showSignInTip();
                }
            }

            @Override
            public void onSuccess(PlayerInfo playerInfo) {
                if (playerInfo != null && !TextUtils.isEmpty(playerInfo.getPlayerId())) {
                    // Cached in a static field; initHms later uses it, together with
                    // playerLoggedIn, to skip logging in again.
                    playerId = playerInfo.getPlayerId();
                    LogUtil.i(TAG, "getCurrentPlayer onSuccess playerId=" + playerId);
                    if (!AdManager.getInstance().enableCheckPlayerLoginSign()) {
                        // 调用游戏入口显示广告
                        playerLoggedIn = true;
                        onEnterGame();
                    } else {
                        // 校验登录玩家的数字签名信息
                        PlayerManager.getInstance().checkPlayerSign(activity, playerInfo, new BaseBizResponseListener<CheckPlayerSignResponse>() {
                            @Override
                            public void onSuccess(CheckPlayerSignResponse checkPlayerSignResponse) {
                                // rtnCode不为0时为验签失败
                                if (checkPlayerSignResponse != null && !checkPlayerSignResponse.getRtnCode().equals("0")) {
                                    LogUtil.e(TAG, "checkPlayerSign error code：" + checkPlayerSignResponse.getRtnCode());
                                    showSignInTip();
                                } else {
                                    // 调用游戏入口显示广告
                                    playerLoggedIn = true;
                                    onEnterGame();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                LogUtil.e(TAG, "errMsg");
                                // Error code 500 triggers neither the tip nor onEnterGame, so
                                // nothing further happens on this path.
                                if (errorCode != 500) {
                                    showSignInTip();
                                }
                            }
                        });
                    }
                } else {
                    showSignInTip();
                }
            }
        });
    }

    /**
     * nextInt(100) returns 0 to 99, so adding 1 gives 1 to 100 inclusive. Callers compare the
     * result with a percentage rate using <=.
     */
    private int randomPercent() {
        Random random = new Random();
        return random.nextInt(100) + 1;
    }

    /**
     * Called from onPause. Exceptions are logged so that the rest of the pause handling still
     * runs.
     */
    private void hideFloatWindow() {
        try {
            adApi.hideFloatWindow(activity);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    private void hideOverlay() {
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Only these load callbacks change rewardVideoLoaded. showRewardVideo reads the flag, and each
     * close or failure calls this method again so that a fresh ad is loading for the next show.
     */
    private void preloadRewardVideo() {
        // 初始化激励视频广告对象，注册激励视频广告相关事件的监听器
        LogUtil.i(TAG, "预加载激励视频posId->" + AdConfig.getRewardVideoPosId());
        if (adApi == null) {
            LogUtil.e(TAG, "adApi is null");
            return;
        }
        adApi.initRewardVideo(activity, AdConfig.getRewardVideoPosId(), new IRewardVideoAdInitListener() {
            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                LogUtil.e(TAG, "RewardVideoAd->onRewardAdFailedToLoad errorCode is :" + errorCode);
                EventLogManager.getInstance().reportXAdVideoShowError(AdConfig.getRewardVideoPosId(), "LoadError errorCode:" + errorCode);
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
     * Builds the overlay on the main looper: a full-screen container added over the activity's
     * content, holding a translucent black layer with centred text. The text animation posts
     * itself every 500 ms until onEnterGame or onDestroy removes it.
     */
    private void createLoadingOverlay() {
        overlaySetupTask = new Runnable() {
            @Override
            public void run() {
                try {
                    overlayContainer = new FrameLayout(activity);
                    overlayContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    loadingOverlay = new FrameLayout(activity);
                    loadingOverlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    // An alpha of 200 out of 255 leaves the game faintly visible behind the layer.
                    loadingOverlay.setBackgroundColor(Color.argb(200, 0, 0, 0));
                    loadingOverlay.setVisibility(View.GONE);
                    // 拦截触摸事件，避免穿透到游戏界面
                    loadingOverlay.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    loadingText = new TextView(activity);
                    loadingAnimation = new Runnable() {
                        @Override
                        public void run() {
                            loadingDotCount++;
                            if (loadingDotCount > 3) {
                                // Trace: 1 shows one dot, 2 shows two, 3 shows three, then 4 is
                                // above 3 and becomes 0, which shows the bare text.
                                loadingDotCount = 0;
                            }
                            StringBuilder dots = new StringBuilder("加载中");
                            for (int i = 0; i < loadingDotCount; i++) {
                                dots.append(".");
                            }
                            loadingText.setText(dots.toString());
                            handler.postDelayed(this, 500);
                        }
                    };
                    // Posted before the text is configured and attached. It runs only after this
                    // setup task has finished on the same looper, so by then loadingText is styled
                    // and on screen.
                    handler.post(loadingAnimation);
                    loadingText.setTextColor(Color.WHITE);
                    loadingText.setTextSize(24);
                    FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    textParams.gravity = android.view.Gravity.CENTER;
                    textParams.topMargin = 100;
                    loadingText.setLayoutParams(textParams);
                    loadingOverlay.addView(loadingText);
                    overlayContainer.addView(loadingOverlay);
                    // addContentView adds the container on top of the existing content instead of
                    // replacing it, so the overlay covers the game.
                    activity.addContentView(overlayContainer, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    ));
                    showOverlay();
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        };
        handler.post(overlaySetupTask);
    }

    /**
     * Called when a template image or video interstitial closes. With insert frequency 2 and no
     * reward video just before, closing in one of the six listed scenes shows a native
     * interstitial as well. Both the flag and the scene are reset on every call, so each close is
     * judged on its own request.
     */
    private void onInterstitialClosed() {
        refreshBannerIfNeeded();
        if (AdManager.getInstance().getInsertFrequency() == 2 && !interstitialAfterReward) {
            // 仅在以下场景关闭插屏后再展示一次原生插屏
            String[] allowedScenes = {"Store", "SignIn", "MoreGames", "EnterGame", "RestartGame", "OverGame"};
            boolean shouldShowInterstitial = false;
            for (String scene : allowedScenes) {
                if (currentScene.equals(scene)) {
                    shouldShowInterstitial = true;
                    break;
                }
            }
            if (shouldShowInterstitial) {
                LogUtil.i(TAG, "InterstitialAd Show 2");
                showNativeInterstitial();
            }
        }
        interstitialAfterReward = false;
        currentScene = "";
    }

    /**
     * Hides banners while an interstitial covers the screen. The close paths bring them back
     * through refreshBannerIfNeeded.
     */
    private void onInterstitialOpened() {
        if (bannerRefreshEnabled) {
            adApi.hideBanners();
        }
    }

    /**
     * Request code 3000 must match the code that onActivityResult checks before passing the result
     * to handleSignInResult.
     */
    public void startSignIn() {
        LogUtil.e(TAG, "signInNewWay...");
        /**
         * 调用游戏接口方法，打开华为统登录授权界面
         */
        Intent intent = adApi.getSignInIntent(activity);
        activity.startActivityForResult(intent, 3000);
    }

    /**
     * Posts to the handler so the overlay is removed on the main looper, whichever thread calls
     * this. It also stops the dot animation. The engagement event is reported on each call, and
     * several init paths can lead here.
     */
    public void onEnterGame() {
        LogUtil.i(TAG, "onEnterGame");
        enterGameTask = new Runnable() {
            @Override
            public void run() {
                try {
                    hideOverlay();
                    if (loadingAnimation != null) {
                        handler.removeCallbacks(loadingAnimation);
                    }
                    if (overlayContainer != null && loadingOverlay != null) {
                        overlayContainer.removeView(loadingOverlay);
                    }
                } catch (Exception e) {
                }
            }
        };
        // Any exception inside the posted task is swallowed, so entering the game continues even
        // if the overlay was never built.
        handler.post(enterGameTask);
        EventLogManager.getInstance().reportEnterGame();
    }

    /**
     * 启动延迟结束后，若HMS尚未初始化则进行初始化
     */
    public void deferredInit() {
        // initPending is cleared before initHms, so only the first call has any effect. After
        // that, onResume may start init through startSdkInit.
        try {
            if (initPending) {
                initPending = false;
                if (!hmsInitialized) {
                    initHms();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Optional exit ad: type 1 shows native, 2 shows template image and 3 shows template video,
     * and each needs a non-empty position id. The exit dialog is always requested right after the
     * ad call, without waiting for the ad to close.
     */
    @Override
    public void exitGame(Activity activity) {
        // 游戏退出提示广告展示
        if (AdManager.getInstance().getExitGameAdStatus() == 1) {
            if (!TextUtils.isEmpty(AdConfig.getNativeInterstitialPosId()) && AdManager.getInstance().getExitGameAdType() == 1) {
                showNativeInterstitial();
            } else if (!TextUtils.isEmpty(AdConfig.getInterstitialPosId()) && AdManager.getInstance().getExitGameAdType() == 2) {
                showTemplateInterstitial();
            } else if (!TextUtils.isEmpty(AdConfig.getInterstitialVideoPosId()) && AdManager.getInstance().getExitGameAdType() == 3) {
                showTemplateVideoInterstitial();
            }
        }
        adApi.showExitDialog(activity);
    }

    @Override
    public void prepareAds(Context context) {
        adApi.prepareAds(context);
    }

    /**
     * Turns SDK banner refresh back on before startSdkInit, which may run HMS init and then shows
     * the float window.
     */
    @Override
    public void onResume(Context context) {
        sdkRefreshBannerAd = true;
        adApi.releaseAds(context);
        startSdkInit();
    }

    /**
     * Order matters here: the handler must exist before createLoadingOverlay posts to it and
     * before the repeating tasks are scheduled, and the activity must be set before the posted
     * overlay task runs.
     */
    @Override
    public void attachActivity(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        createLoadingOverlay();
        adApi.registerHomeReceiver(activity, new IHomeReceiverListener() {
            @Override
            public void onHomeKey() {
                // Clearing the flag makes the next onResume run initHms again through
                // startSdkInit.
                hmsInitialized = false;
            }
        });
        adApi.attachActivity(this.activity);
        nativeBannerHeight = AdConfig.getNativeBannerHeight(this.activity);
        LogUtil.i(TAG, "nativeBannerHeight->" + nativeBannerHeight);
        // 2秒后若HMS尚未初始化则进行初始化
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                deferredInit();
                cancel();
            }
        }, 2000);
        // 预先加载激励视频广告资源
        preloadRewardVideo();
        // 开启刷新Banner广告
        startBannerRefresh();
        // 开启插屏广告定时
        startInterstitialTimer();
    }

    /**
     * Every call also asks the ad API to check for an app update, whatever the outcome of the
     * init. After a success the float window is shown, then the flow logs in or enters the game.
     */
    public void initHms() {
        LogUtil.i(TAG, "initHms");
        adApi.initHms(activity, new IHmsInitListener() {
            @Override
            public void onAntiAddictionCallback() {
                activity.finish();
                activity = null;
                System.exit(0);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtil.i(TAG, "initHms onFailure errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                // 7401 and the anti-addiction callback end the process. 7002 enters the game.
                // 907135700 enters the game only when there is no network connection. 6003,
                // 907135000 and any other code are only logged, and the overlay stays up.
                if (errorCode == 7401) {
                    LogUtil.e(TAG, "用户不同意华为联运隐私协议");
                    activity.finish();
                    activity = null;
                    System.exit(0);
                } else if (errorCode == 6003) {
                    LogUtil.e(TAG, "签名指纹证书配置不一致");
                } else if (errorCode == 7002) {
                    // 进入游戏
                    onEnterGame();
                } else if (errorCode == 907135700) {
                    if (!SDKUtils.isNetworkConnected(activity)) {
                        // 进入游戏
                        onEnterGame();
                    }
                } else if (errorCode == 907135000) {
                    LogUtil.e(TAG, "agconnect-services.json not found");
                }
            }

            @Override
            public void onSuccess() {
                hmsInitialized = true;
                startSdkInit();
                // Logs in again when no player id is cached or the last check failed
                // (showSignInTip clears playerLoggedIn). Otherwise an earlier successful login
                // lets the game open at once.
                if (TextUtils.isEmpty(playerId) || !playerLoggedIn) {
                    login();
                } else {
                    // 调用游戏入口显示广告
                    onEnterGame();
                }
            }
        });
        adApi.checkAppUpdate(activity);
    }

    @Override
    public void init(Application application) {
        // Every field of the init parameter comes from AdConfig. It is passed to the ad API
        // together with the Application, before any activity is attached.
        YmInitParam ymInitParam = new YmInitParam.Builder().setScreenOrientation(AdConfig.getScreenOrientation()).setEnableLog(AdConfig.isEnableLog())
                .setEnableAdManager(AdConfig.isEnableAdManager()).setAppId(AdConfig.getAppId()).setAppKey(AdConfig.getAppKey()).setGameCp(AdConfig.getGameCp()).build();
        adApi.init(application, ymInitParam);
    }

    /**
     * An insert frequency of 0 or less is reported as 1, and the same value goes under both the
     * "interstitial" and the "insert" key. Banner and video are fixed at 1. A JSONException leaves
     * in place only the keys put before it.
     */
    @Override
    public JSONObject getAdFrequency() {
        JSONObject adMap = new JSONObject();
        try {
            int interstitialCount = AdManager.getInstance().getInsertFrequency();
            if (interstitialCount <= 0) {
                interstitialCount = 1;
            }
            LogUtil.i(TAG, "插屏展示频率：" + interstitialCount);
            adMap.put("banner", 1);
            adMap.put("interstitial", interstitialCount);
            adMap.put("insert", interstitialCount);
            adMap.put("video", 1);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return adMap;
    }

    @Override
    public void onPause(Context context) {
        // Turning this off stops the refresh task from rotating banners and stops interstitial
        // closes from showing banners again, until onResume or a game banner call turns it back
        // on.
        sdkRefreshBannerAd = false;
        adApi.attachContext(context);
        hideFloatWindow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the ad API first. Only request code 3000, started by
        // startSignIn, is handled here.
        adApi.onActivityResult(requestCode, resultCode, data);
        if (3000 == requestCode) {
            adApi.handleSignInResult(data, new ISignInResultListener() {
                @Override
                public void onFailed(String errorMsg) {
                    showSignInTip();
                }

                @Override
                public void onSuccess() {
                    fetchCurrentPlayer();
                }
            });
        } else {
            LogUtil.i(TAG, "unknown requestCode in onActivityResult");
        }
    }

    @Override
    public void onDestroy(Context context) {
        // Removes only the callbacks posted to the handler, matched by the stored instances. This
        // stops the dot animation and both repeating ad tasks.
        adApi.detachActivity(context);
        if (handler != null) {
            if (loadingAnimation != null) {
                handler.removeCallbacks(loadingAnimation);
            }
            if (overlaySetupTask != null) {
                handler.removeCallbacks(overlaySetupTask);
            }
            if (enterGameTask != null) {
                handler.removeCallbacks(enterGameTask);
            }
            if (bannerRefreshTask != null) {
                handler.removeCallbacks(bannerRefreshTask);
            }
            if (interstitialTask != null) {
                handler.removeCallbacks(interstitialTask);
            }
        }
    }

    @Override
    public void showFloatMenu(Activity activity, float y) {
        adApi.showFloatMenu(activity, y);
    }

    /**
     * Called by the game and by the refresh task. A banner status of 0 turns banners off. A "GAME"
     * caller switches SDK refresh on, so one banner request from the game starts the periodic
     * rotation. A positive strategy that matches none of the three modes shows nothing.
     */
    @Override
    public void rotateBanner(int pos, int leftRightMargin) {
        if (activity == null) {
            LogUtil.e(TAG, "mActivity is null");
            return;
        }
        LogUtil.i(TAG, "position->" + pos + ", leftMargin->" + leftRightMargin);
        LogUtil.i(TAG, "ShowBannerAd position->" + pos + ", bannerAdCaller->" + bannerAdCaller + ", IsSdkRefreshBannerAd->" + sdkRefreshBannerAd);
        if (AdManager.getInstance().getNativeBannerStatus() == 0) {
            LogUtil.i(TAG, "后台关闭了Banner展示");
            return;
        }
        if (bannerAdCaller.equals("GAME")) {
            sdkRefreshBannerAd = true;
        }

        if (AdManager.getInstance().getBannerStrategy() > 0) {
            // 原生为主，模板填充
            if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.NATIVE_TEMPLATE.getValue()) {
                LogUtil.i(TAG, "BannerAd展示策略->原生为主，模板填充");
                showNativeBanner(pos, leftRightMargin);
            } else if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.TEMPLATE_NATIVE.getValue()) {
                LogUtil.i(TAG, "BannerAd展示策略->模板为主，原生填充");
                showTemplateBanner(pos, leftRightMargin);
            } else if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.ROUND_ROBIN.getValue()) {
                // 轮循展示
                LogUtil.i(TAG, "BannerAd展示策略->轮循展示");
                if (bannerRoundRobinCount % 2 == 0) {
                    showTemplateBanner(pos, leftRightMargin);
                } else {
                    showNativeBanner(pos, leftRightMargin);
                }
                // Advanced only in round-robin mode. Starting at 1, the first banner is native,
                // then template, alternating.
                bannerRoundRobinCount++;
            }
        } else {
            // 模板Banner
            showTemplateBanner(pos, leftRightMargin);
        }
    }

    @Override
    public void closeBanner() {
        // Both formats are closed because either one may be on screen. Resetting the caller to
        // "GAME" lets the next game request turn SDK refresh on again.
        LogUtil.e(TAG, "关闭Banner广告");
        sdkRefreshBannerAd = false;
        bannerAdCaller = "GAME";
        adApi.closeTemplateBanner(activity);
        adApi.closeNativeBanner(activity);
    }

    /**
     * Used when a template banner reports closed. It shows a banner again 60 seconds later through
     * a one-shot Timer, and rotateBanner runs on that Timer's thread.
     */
    private void reopenBannerLater(final int position, final int leftMargin) {
        LogUtil.e(TAG, "ReopenShowBannerAd->Start");
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                rotateBanner(position, leftMargin);
                timer.cancel();
            }
        }, 60000);
    }

    @Override
    public void showInterstitial(String scene) {
        currentScene = scene;
        // The difference is divided by 1000, so the limit is in whole seconds. An interval of 0 or
        // less turns the limit off. With a limit of 30: a last show 12 s ago is skipped and
        // insertCount does not advance; a last show 45 s ago goes ahead.
        long interstitialShowTimeMillis = SettingSp.getInstance().getLongValue("interstitial_show_time_millis");
        // 距上次插屏展示的秒数
        long limitShowTime = (System.currentTimeMillis() - interstitialShowTimeMillis) / 1000;
        if (AdManager.getInstance().getNativeInsertShowIntervalTime() > 0 && limitShowTime < AdManager.getInstance().getNativeInsertShowIntervalTime()) {
            LogUtil.i(TAG, "InterstitialAd Show Limit time.....");
            return;
        }
        dispatchInsertAd();
        // Incremented only after a dispatch, so the first allowed request is tested in
        // dispatchInsertAd with a count of 1.
        insertCount++;
    }

    /**
     * When the native banner loads, the template banner is closed so that only one format is on
     * screen. A failure or no-ad falls back to the template banner only under NATIVE_TEMPLATE.
     */
    private void showNativeBanner(final int position, final int leftRightMargin) {
        if (activity == null) {
            LogUtil.e(TAG, "mActivity is null");
            return;
        }
        LogUtil.i(TAG, "NativeBannerPosId->" + AdConfig.getNativeBannerPosId());
        adApi.showNativeBanner(activity, AdConfig.getNativeBannerPosId(), position, nativeBannerHeight, new INativeBannerAdShowListener() {
            @Override
            public void onAdClicked() {
                LogUtil.i(TAG, "NativeBannerAd Show onAdClicked");
                EventLogManager.getInstance().reportXAdBannerNativeClick(AdConfig.getNativeBannerPosId());
            }

            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "NativeBannerAd Show onAdClosed");
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "NativeBannerAd Show onAdFailed errorCode=" + errorCode);
                EventLogManager.getInstance().reportXAdBannerNativeError(AdConfig.getNativeBannerPosId(), "errorCode:" + errorCode);
                if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.NATIVE_TEMPLATE.getValue()) {
                    LogUtil.i(TAG, "调用模版Banner填充-1");
                    showTemplateBanner(position, leftRightMargin);
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "NativeBannerAd Show onAdLoaded");
                adApi.closeTemplateBanner(activity);
            }

            @Override
            public void onAdShowed() {
                LogUtil.i(TAG, "NativeBannerAd Show onAdShowed");
                EventLogManager.getInstance().reportXAdBannerNativeShow(AdConfig.getNativeBannerPosId());
            }

            @Override
            public void onNoAd() {
                LogUtil.i(TAG, "NativeBannerAd Show onNoAd");
                EventLogManager.getInstance().reportXAdBannerNativeError(AdConfig.getNativeBannerPosId(), "NoAd");
                if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.NATIVE_TEMPLATE.getValue()) {
                    LogUtil.i(TAG, "调用模版Banner填充-2");
                    showTemplateBanner(position, leftRightMargin);
                }
            }
        });
    }

    /**
     * When it loads, the native banner is closed and the show is reported. When it closes, a
     * banner is scheduled again after 60 s. A failure falls back to native only under
     * TEMPLATE_NATIVE, so the two fallbacks never form a loop.
     */
    private void showTemplateBanner(final int position, final int leftRightMargin) {
        if (activity == null) {
            LogUtil.e(TAG, "mActivity is null");
            return;
        }
        LogUtil.i(TAG, "BannerPosId->" + AdConfig.getBannerPosId());
        adApi.showBanner(activity, AdConfig.getBannerPosId(), position, leftRightMargin, new IBannerAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, String.format(Locale.ROOT, "模版Banner failed to load with error code %d.", errorCode));
                EventLogManager.getInstance().reportXAdBannerTemplateError(AdConfig.getBannerPosId(), "errorCode:" + errorCode);
                if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.TEMPLATE_NATIVE.getValue()) {
                    LogUtil.i(TAG, "调用原生Banner填充");
                    showNativeBanner(position, leftRightMargin);
                }
            }

            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "模版Banner closed");
                reopenBannerLater(position, leftRightMargin);
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "模版Banner loaded.");
                adApi.closeNativeBanner(activity);
                EventLogManager.getInstance().reportXAdBannerTemplateShow(AdConfig.getBannerPosId());
            }

            @Override
            public void onAdOpened() {
                LogUtil.i(TAG, String.format("模版Banner opened"));
            }

            @Override
            public void onAdClicked() {
                LogUtil.i(TAG, "模版Banner clicked");
                EventLogManager.getInstance().reportXAdBannerTemplateClick(AdConfig.getBannerPosId());
            }

            @Override
            public void onAdLeave() {
                LogUtil.i(TAG, "模版Banner Leave");
            }
        });
    }

    @Override
    public void onExtraEvent(Context context, String event, String param) {
        adApi.recordEvent(context, event, param);
    }

    /**
     * The reward and chain flags are reset for each show. If no video has loaded, the player sees
     * a toast, a new load starts, and the after-reward interstitial logic still runs, but the
     * listener is not called on that branch.
     */
    @Override
    public void showRewardVideo(IRewardVideoAdRewardListener rewardListener) {
        if (adApi == null) {
            LogUtil.e(TAG, "adApi is null");
            return;
        }
        rewardGranted = false;
        interstitialAfterReward = false;
        if (rewardVideoLoaded) {
            adApi.showRewardVideo(activity, new IRewardVideoAdShowListener() {
                @Override
                public void onNoAd() {
                    LogUtil.i(TAG, "RewardVideoAd->onNoAd");
                    SDKUtils.showToast(activity, "视频加载失败，请稍后重试");
                    preloadRewardVideo();
                    // Goes through the listener's own close handler, so the caller still receives
                    // onReward(false) and the post-reward interstitial logic runs.
                    onRewardAdClosed();
                }

                @Override
                public void onRewardAdClosed() {
                    LogUtil.i(TAG, "RewardVideoAd->onRewardAdClosed");
                    rewardVideoLoaded = false;
                    // Set before showInterstitialAfterReward, so a template interstitial opened
                    // from here does not chain another native one when it closes.
                    interstitialAfterReward = true;
                    // 广告关闭后再次拉取广告资源
                    preloadRewardVideo();
                    if (rewardListener != null) {
                        // rewardGranted is true only if onRewarded fired during this show before
                        // the close. Failure paths report false.
                        rewardListener.onReward(rewardGranted);
                    }
                    // 统计奖励激励视频次数插屏穿插展示
                    showInterstitialAfterReward();
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    LogUtil.i(TAG, "RewardVideoAd->onRewardAdFailedToShow errorCode is :" + errorCode);
                    EventLogManager.getInstance().reportXAdVideoShowError(AdConfig.getRewardVideoPosId(), "errorCode:" + errorCode);
                    // Like onNoAd, takes the close path: the listener is told false and the video
                    // reloads.
                    onRewardAdClosed();
                }

                @Override
                public void onRewardAdOpened() {
                    LogUtil.i(TAG, "RewardVideoAd->onRewardAdOpened");
                    EventLogManager.getInstance().reportXAdVideoShow(AdConfig.getRewardVideoPosId());
                }

                @Override
                public void onRewarded() {
                    //奖励发放逻辑
                    LogUtil.i(TAG, "RewardVideoAd->onRewarded");
                    // The reward itself is only reported when the ad closes, through the
                    // listener's onReward call.
                    rewardGranted = true;
                }
            });
        } else {
            LogUtil.e(TAG, "RewardVideoAd Load Error!!!");
            SDKUtils.showToast(activity, "视频加载失败，请稍后重试");
            preloadRewardVideo();
            // 统计奖励激励视频次数插屏穿插展示
            showInterstitialAfterReward();
        }
    }

    @Override
    public void requestGiftExchange(Context context, String giftCode, GiftExchangeListener gel) {
        adApi.exchangeGift(context, giftCode, gel);
    }

    /**
     * On API level R and above it uses a one-shot VibrationEffect at default amplitude; below that
     * it uses the plain duration overload. Devices without a vibrator do nothing, and any
     * exception is logged.
     */
    @Override
    public void vibrate(long milliseconds) {
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public int getPlatformId() {
        return AdManager.getInstance().getRewardVideoLimitShowCount();
    }

    @Override
    public void showExtDialog(String type) {
        adApi.showExtDialog(type);
    }
}
