/*
 * Android-side implementation of AdSdkBridge built on Huawei Mobile Services. It covers
 * application start-up (gated partly on stored protocol consent), account sign-in and player
 * lookup, anti-addiction init, legal and feedback dialogs, and banner, native, interstitial and
 * reward ads. Ad objects are kept in fields, so a later show, hide or close call acts on whatever
 * the most recent load created. The static fields bannerContainer, screenOrientation and
 * gameCpName are filled by attachActivity and init. Expected order: init at application start,
 * then registerHomeReceiver, then attachActivity, then banner and player calls, with
 * initRewardVideo before showRewardVideo. Most view work is posted with runOnUiThread, and many
 * SDK exceptions are only logged.
 */
package com.dalnezo.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.openalliance.ad.inter.HiAd;
import com.umeng.analytics.MobclickAgent;
import com.dalnezo.analytics.UMengAnalytics;
import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.common.utils.DateUtils;
import com.dalnezo.common.utils.DisplayUtil;
import com.dalnezo.common.utils.ForegroundCallbacks;
import com.dalnezo.common.utils.JniUtil;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.MD5Util;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.SharedInfoService;
import com.dalnezo.common.utils.dialog.FeedbackDialog;
import com.dalnezo.common.utils.page.activity.PrivacyPolicyActivity;
import com.dalnezo.common.utils.popwin.FloatUtils;
import com.dalnezo.common.utils.popwin.PopupClickListener;
import com.dalnezo.common.utils.protocol.ProtocolDialog;
import com.dalnezo.component.ComDialogListener;
import com.dalnezo.component.YmComponentApi;
import com.dalnezo.player.PlayerInfo;
import com.dalnezo.sdk.ad.hw.IBannerAdListener;
import com.dalnezo.sdk.ad.hw.IInterstitialImageAdShowListener;
import com.dalnezo.sdk.ad.hw.IInterstitialVideoAdShowListener;
import com.dalnezo.sdk.ad.hw.INativeBannerAdShowListener;
import com.dalnezo.sdk.ad.hw.INativeInterstitialAdInitListener;
import com.dalnezo.sdk.ad.hw.INativeInterstitialAdInitShowListener;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdInitListener;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdShowListener;
import com.dalnezo.sdk.ad.hw.NativeBannerAd;
import com.dalnezo.sdk.ad.hw.NativeInterstitialAd;
import com.dalnezo.sdk.api.AppUpdateCallback;
import com.dalnezo.sdk.api.IGetCurrentPlayerListener;
import com.dalnezo.sdk.api.IHmsInitListener;
import com.dalnezo.sdk.api.IHomeReceiverListener;
import com.dalnezo.sdk.api.ILoginListener;
import com.dalnezo.sdk.api.ISignInResultListener;
import com.dalnezo.sdk.mgr.EventLogManager;
import com.dalnezo.sdk.mgr.GiftExchangeListener;
import com.dalnezo.sdk.mgr.GiftExchangeManager;
import com.dalnezo.sdk.mgr.LegalConfigManager;
import com.dalnezo.sdk.mgr.ModuleInitializer;
import com.dalnezo.sdk.mgr.UserManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import ymsdk.hms.account.cache.AccountHolder;
import ymsdk.hms.receiver.HomeWatcherReceiver;

public class AdApiImpl implements AdSdkBridge {
    /**
     * Set only in attachActivity. showBanners, hideBanners, showBanner, initHms, getCurrentPlayer
     * and showExtDialog read this field, so attachActivity must run before them.
     */
    private Activity activity;
    /**
     * The template banner currently in bannerContainer. showBanners and hideBanners toggle the
     * container only while this is non-null, and showBanner replaces it with a new BannerView on
     * every call.
     */
    private BannerView bannerView;
    //原生插屏
    private NativeInterstitialAd nativeInterstitialAd;
    //原生底部Banner广告
    private NativeBannerAd nativeBannerAd;
    //激励视频广告
    private RewardAd rewardAd;
    //图片插屏广告
    private InterstitialAd imageInterstitialAd;
    //视频插屏广告
    private InterstitialAd videoInterstitialAd;
    /**
     * Created in attachActivity. showBanner uses it without a null check, so attachActivity must
     * run before any banner is shown.
     */
    private static RelativeLayout bannerContainer;
    /**
     * Copied from YmInitParam in init and passed to each new NativeBannerAd. Because it is static
     * it is shared across instances, and it stays 0 until init has run.
     */
    private static int screenOrientation;
    /**
     * Set in init only when the CP name is non-empty, and also persisted under "game_cp_name".
     * exchangeGift passes it on, so it is null if init never supplied a name.
     */
    private static String gameCpName;
    /**
     * Created by registerHomeReceiver, registered in attachActivity and unregistered in
     * detachActivity, so registerHomeReceiver has to come before attachActivity.
     */
    private HomeWatcherReceiver homeKeyReceiver;


    public AdApiImpl() {
    }

    /**
     * Reads the contact email on the calling thread, then builds and shows the dialog on the UI
     * thread. The dialog's bottom button only dismisses it. The float menu reaches this with click
     * 2, and showExtDialog with "s3".
     */
    private void showFeedbackDialog(Activity activity) {
        final String contactEmail = LegalConfigManager.getInstance().getContactEmail();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final FeedbackDialog dialog = new FeedbackDialog(activity);
                dialog.setCancelable(true);
                dialog.setContact("客服邮箱：" + contactEmail).setOnClickBottomListener(new FeedbackDialog.FeedbackDialogOnClickListener() {
                    public void onClick() {
                        dialog.dismiss();
                    }
                }).show();

            }
        });
    }


    /**
     * Activity.runOnUiThread runs the task at once when already on the UI thread, so a failing
     * close is caught here only in that case. From any other thread, close runs later, outside
     * this try.
     */
    @Override
    public void closeNativeBanner(Activity activity) {
        if (null != nativeBannerAd) {
            try {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        nativeBannerAd.close();
                    }
                });
            } catch (Exception e) {
                LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
            }
        }
    }

    /**
     * Does nothing until showNativeInterstitial has created an ad. The field holds only the newest
     * ad, so this closes the most recent one. releaseAds routes here.
     */
    public void closeNativeInterstitial(Activity activity) {
        if (null != nativeInterstitialAd) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    nativeInterstitialAd.close();
                }
            });
        }
    }

    /**
     * When online, opens PrivacyPolicyActivity and passes only the page file name in the "link"
     * extra. When offline, it shows the locally stored "PrivacyPolicy" text in a ProtocolDialog on
     * the UI thread instead.
     */
    public void showPrivacyPolicy(final Activity activity) {
        if(SDKUtils.isNetworkConnected(activity)){
            Intent intent = new Intent();
            intent.putExtra("link", "PrivacyPolicy.html");
            intent.setClass(activity, PrivacyPolicyActivity.class);
            activity.startActivity(intent);
        }else{
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ProtocolDialog.showProtocolDialog(activity, "隐私政策", SDKUtils.getLocalLegalContent(activity, "PrivacyPolicy"));
                }

            });
        }
    }

    /**
     * Same online and offline split as showPrivacyPolicy, using the user-agreement page and the
     * "UserAgreement" local content key.
     */
    public void showUserAgreement(final Activity activity) {
        if(SDKUtils.isNetworkConnected(activity)){
            Intent intent = new Intent();
            intent.putExtra("link", "UserAgreement.html");
            intent.setClass(activity, PrivacyPolicyActivity.class);
            activity.startActivity(intent);
        }else{
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ProtocolDialog.showProtocolDialog(activity, "用户协议", SDKUtils.getLocalLegalContent(activity, "UserAgreement"));
                }
            });
        }
    }

    /**
     * Left empty. Context-level set-up happens in init and attachActivity.
     */
    @Override
    public void attachContext(Context context) {

    }

    /**
     * Unregisters the home-key receiver and closes the native interstitial. Android throws
     * IllegalArgumentException for a receiver that was never registered. That is ignored, so
     * repeated calls are harmless.
     */
    @Override
    public void detachActivity(Context context) {
        // The field stays null until registerHomeReceiver has run, and in that case there is
        // nothing to unregister.
        if (this.homeKeyReceiver != null) {
            try {
                context.unregisterReceiver(this.homeKeyReceiver);
            } catch (IllegalArgumentException ignored) {
                ;
            }
        }
        // Unlike closeNativeInterstitial, close runs directly on the calling thread here, and any
        // exception it throws is dropped.
        if (nativeInterstitialAd != null) {
            try {
                nativeInterstitialAd.close();
            } catch (Exception ignored) {
                ;
            }
        }
    }

    /**
     * Starts the Huawei ads SDK for any non-null context. init starts it only when consent is
     * already stored; this method does it without checking consent. A null context does nothing.
     */
    @Override
    public void prepareAds(Context context) {
        if (context != null) {
            LogUtil.i("C7SDK@AdApiImpl", "ProtocolDialog init ad sdk");
            HwAds.init(context);//初始化华为广告SDK
        }
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException. The
     * container is created bottom-aligned. setAppOpenCount runs before showGameCommentStrategy,
     * which reads the app-open count back from SharedInfoService to decide whether to show the
     * comment guide.
     */
    @Override
    public void attachActivity(Context context) {
        this.activity = (Activity) context;
        bannerContainer = DisplayUtil.createBannerView(activity, Gravity.BOTTOM);
        // ACTION_CLOSE_SYSTEM_DIALOGS is the broadcast Android sends when system dialogs close,
        // for example when Home is pressed. The receiver registered for it is whatever
        // registerHomeReceiver stored.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeKeyReceiver, intentFilter);

        SDKUtils.setAppOpenCount(context);
        UMengAnalytics.initUmengSDK(context);
        showGameCommentStrategy(context);
    }

    /**
     * Reverses hideBanners. Each half acts only if its ad exists: the template part needs both the
     * container and bannerView, and the native part needs nativeBannerAd.
     */
    @Override
    public void showBanners() {
        if (null != bannerContainer && bannerView != null) {
            LogUtil.i("C7SDK@AdApiImpl", "------------------------------>banner show()");
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
            });

        }

        if (null != nativeBannerAd) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    nativeBannerAd.show();
                }
            });
        }
    }


    @Override
    public void hideBanners() {
        // INVISIBLE keeps the container's layout space and leaves bannerView inside it, so
        // showBanners can bring the same banner back without reloading.
        if (null != bannerContainer && bannerView != null) {
            LogUtil.i("C7SDK@AdApiImpl", "------------------------------>banner hide()");
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    bannerContainer.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (null != nativeBannerAd) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    nativeBannerAd.hide();
                }
            });
        }
    }

    /**
     * Only closes the native interstitial. The cast requires the context to be an Activity.
     */
    @Override
    public void releaseAds(Context context) {
        closeNativeInterstitial((Activity) context);
    }

    /**  隐藏 hms 浮窗
     */
    @Override
    public void hideFloatWindow(Activity mContext) {
        Games.getBuoyClient(mContext).hideFloatWindow();
    }

    /**
     * 隐藏banner
     */
    @Override
    public void closeTemplateBanner(final Activity mContext) {
        // Removes the banner view and hides the container on the UI thread. Both steps check for
        // null because the container exists only after attachActivity.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                if (null != bannerContainer) {
                    bannerContainer.removeAllViews();
                }
                if (null != bannerContainer) {
                    bannerContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The logging flag is set first, so later steps log when it is enabled. The ad manager, pay
     * flag, CP name, legal config and event log are set up regardless of consent. HMS application
     * registration, HiAd user info, the ads SDK, UserManager and UMeng pre-init run only when
     * consent is already stored.
     */
    @Override
    public void init(Application application, YmInitParam initParam) {
        // When initParam is null, this throws NullPointerException with the given message before
        // any state is touched.
        Objects.requireNonNull(initParam, "YmInitParam is con't be null");
        // IS_DEBUG is only ever set to true here. A false flag leaves the current setting as it
        // is.
        if (initParam.isEnableLog()) {
            LogUtil.IS_DEBUG = true;
        }
        screenOrientation = initParam.getScreenOrientation();
        application.registerActivityLifecycleCallbacks(new ForegroundCallbacks());
        ModuleInitializer.init(application.getApplicationContext());
        SharedInfoService sharedInfoService = SharedInfoService.getInstance(application.getBaseContext());
        // Consent is read here for HMS registration and read again further down for the ads and
        // analytics block, rather than reusing this value.
        boolean isAgreeProtocol = sharedInfoService.getIsAgreeProtocol();
        if (isAgreeProtocol) {
            HuaweiMobileServicesUtil.setApplication(application);
        }
        //开启了广告功能则初始化广告管理
        if (initParam.isEnableAdManager()) {
            // The CP name is turned into an id by SDKUtils.getGameCpId. AdManager then supplies
            // the anti-addiction, comment-guide and banner refresh settings that other methods
            // here read.
            AdManager.getInstance().init(application.getApplicationContext(), SDKUtils.getGameCpId(initParam.getGameCp()));
        }
        //保存付费开关状态和CP名称
        if (initParam.isEnablePay()) {
            // Written only when pay is enabled, so an init with pay off leaves any previously
            // stored true in place. getCurrentPlayer reads this key.
            SettingSp.getInstance().setBooleanValue("is_enable_pay", initParam.isEnablePay());
        }
        if (!TextUtils.isEmpty(initParam.getGameCp())) {
            gameCpName = initParam.getGameCp();
            SettingSp.getInstance().setStringValue("game_cp_name", gameCpName);
        }
        // Loads the legal configuration. showFeedbackDialog later reads its contact email from
        // here.
        LegalConfigManager.getInstance().loadProtocolConfig(application.getApplicationContext());

        // Every SDK start in this block depends on consent that was stored before this init call.
        if (sharedInfoService.getIsAgreeProtocol()) {
            HiAd.getInstance(application.getApplicationContext()).enableUserInfo(true);
            LogUtil.i("C7SDK@AdApiImpl", "App init ad sdk");
            HwAds.init(application.getApplicationContext());//初始化华为广告SDK
            UserManager.getInstance().init(application.getApplicationContext());
            UMengAnalytics.preInitUmengSDK(application.getApplicationContext());//预初始化友盟SDK
        }
        SDKUtils.closeAndroidPDialog();
        //初始化事件上报模块
        try {
            // Any exception from event-log set-up is swallowed, so init still returns normally.
            EventLogManager.init(application.getApplicationContext());
        } catch (Exception exception) {
        }
    }

    @Override
    public Intent getSignInIntent(Activity activity) {
        // Uses the same game auth parameters as login. handleSignInResult parses the resulting
        // Intent's HUAWEIID_SIGNIN_RESULT extra.
        return AccountAuthManager.getService(activity, buildSignInParams()).getSignInIntent();
    }

    /**
     * Shown at most once a day. Each user action on the dialog is recorded as a UMeng
     * event. The context must be an Activity.
     */
    protected void showCommentGuide(final Context context) {
        // The executed flag is keyed by today's date string, so each new date starts unflagged.
        String todayDate = DateUtils.getTodayDate();
        boolean isExecute = SharedInfoService.getInstance(context).getUserCommentIsExecute(todayDate);
        LogUtil.i("C7SDK@AdApiImpl", "showComment isExecute=" + isExecute);
        if (isExecute) {
            return;
        }
        // The stored date is only logged and does not affect the decision.
        String sharedTodayDate = SharedInfoService.getInstance(context).getTodayDate();
        LogUtil.i("C7SDK@AdApiImpl", "showComment todayDate=" + todayDate + ", sharedTodayDate=" + sharedTodayDate);
        // The cast requires an Activity. All four dialog callbacks report to the same event id,
        // each under its own label.
        YmComponentApi.showCommentGuideDialog((Activity) context, new ComDialogListener() {
            @Override
            public void onCancel() {
                LogUtil.i("C7SDK@AdApiImpl", "引导评论-残忍拒绝");
                recordEvent(context, "event_guide_comment", "guide_comment_cancel_count");
            }

            @Override
            public void onClose() {
                LogUtil.i("C7SDK@AdApiImpl", "引导评论-关闭窗口");
                recordEvent(context, "event_guide_comment", "guide_comment_close_count");
            }

            @Override
            public void onConfirm() {
                LogUtil.i("C7SDK@AdApiImpl", "引导评论-去好评");
                recordEvent(context, "event_guide_comment", "guide_comment_confirm_count");
            }

            @Override
            public void onShow() {
                LogUtil.i("C7SDK@AdApiImpl", "引导评论-弹窗展示");
                recordEvent(context, "event_guide_comment", "guide_comment_show_count");
            }
        });
        // The flag is set right after the dialog is requested, not in any callback. The day
        // therefore counts as done even if the dialog is dismissed without a choice.
        SharedInfoService.getInstance(context).setUserCommentIsExecute(todayDate, true);
    }

    /**
     * 构造授权参数对象
     */
    public AccountAuthParams buildSignInParams() {
        // Both getSignInIntent and login build their auth service from this, so interactive and
        // silent sign-in request the same game scope.
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }


    /**
     * 展示 hms 浮窗
     */
    @Override
    public void showFloatWindow(Activity mContext) {
        Games.getBuoyClient(mContext).showFloatWindow();
    }

    /**
     * 判断是否开启防沉迷
     */
    private boolean isAntiAddictionEnabled() {
        // 防沉迷设置开关
        int status = AdManager.getInstance().getAntiAddiStatus();
        // Any positive status counts as enabled. A status of 0 or below makes login report success
        // without contacting HMS.
        return (status > 0);
    }

    /**
     * Only a comment status of exactly 1 turns the guide on, and there are two independent
     * triggers. With an open-count threshold of 3, the guide shows on the third counted open but
     * not on the fourth. A positive duration also schedules a one-shot timer. If both fire in one
     * launch, showCommentGuide's per-day flag suppresses the second.
     */
    private void showGameCommentStrategy(final Context context) {
        // Only null is checked here, but both triggers later cast the context to Activity.
        if (context == null) {
            LogUtil.e("C7SDK@AdApiImpl", "Context is null");
            return;
        }
        int gameCommentStatus = AdManager.getInstance().getGameCommentStatus();
        if (gameCommentStatus == 1) {
            try {
                int gameCommentShowByOpenCount = AdManager.getInstance().getGameCommentShowByOpenCount();
                int gameCommentShowByDuration = AdManager.getInstance().getGameCommentShowByDuration();
                int sharedAppOpenCount = SharedInfoService.getInstance(context).getAppOpenCount();
                LogUtil.i("C7SDK@AdApiImpl", "showCommentStrategy gameCommentShowByOpenCount=" + gameCommentShowByOpenCount + ", gameCommentShowByDuration=" + gameCommentShowByDuration + ", sharedAppOpenCount=" + sharedAppOpenCount);
                // A threshold of 0 or below disables the open-count trigger.
                if (gameCommentShowByOpenCount > 0 && gameCommentShowByOpenCount == sharedAppOpenCount) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            showCommentGuide(context);
                        }
                    });
                }
                // A duration of 0 or below disables the timer trigger.
                if (gameCommentShowByDuration > 0) {
                    Timer timer = new Timer();
                    // The duration is in seconds and is converted to milliseconds; for example, 60
                    // becomes 60000. The timer is cancelled after its one run, which ends its thread.
                    timer.schedule(new CommentCheckTask(this, context) {
                        @Override
                        public void run() {
                            // super.run posts CommentCheckRunnable to the UI thread and cancels
                            // the task. Cancelling the timer afterwards ends its background
                            // thread.
                            super.run();
                            timer.cancel();
                        }
                    }, gameCommentShowByDuration * 1000);
                }
            } catch (Exception e) {
                // Any failure in reading settings or scheduling is only logged, and attachActivity
                // continues.
                LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void checkAppUpdate(Activity context) {
        AppUpdateClient client= JosApps.getAppUpdateClient(context);
        // AppUpdateCallback is built with the same activity so that it can act on the update-check
        // result.
        client.checkAppUpdate(context, new AppUpdateCallback(context));
    }

    @Override
    public void registerHomeReceiver(Context context, final IHomeReceiverListener listener) {
        // Only creates and stores the receiver. Registration happens in attachActivity. A second
        // call replaces the field, so detachActivity unregisters only the latest receiver.
        homeKeyReceiver = new HomeWatcherReceiver(context, new HomeWatcherReceiver.OnHomeKeyListener() {
            @Override
            public void onHomeKey() {
                listener.onHomeKey();
            }
        });
    }

    @Override
    public 	void initHms(Activity context, final IHmsInitListener listener) {
        //添加防沉迷登出的回调
        try {
            // Uses the game default auth parameters directly, which are the same ones
            // buildSignInParams wraps.
            AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
            JosAppsClient josAppsClient = JosApps.getJosAppsClient(context);
            // Uses the activity stored by attachActivity, not the context parameter.
            ResourceLoaderUtil.setmContext(activity);

            // The AntiAddictionCallback stays attached after init, so onExit can fire at any later
            // time.
            josAppsClient.init(new  AppParams(authParams, new AntiAddictionCallback() {
                @Override
                public void onExit() {
                    //防沉迷登出的回调
                    listener.onAntiAddictionCallback();
                }
            }))
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            LogUtil.i("C7SDK@AdApiImpl", "initHms success");
                            listener.onSuccess();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        int errorCode = apiException.getStatusCode();
                        String errorMsg = apiException.getMessage();
                        // Three status codes get fixed Chinese messages. Any other code is passed
                        // on with the SDK's own message.
                        if (errorCode == 7401) {
                            listener.onFailure(errorCode, "用户不同意华为联运隐私协议");
                        } else if (errorCode == 7002) {
                            listener.onFailure(errorCode, "网络错误、应用市场服务地设置错误。");
                        } else if (errorCode == 907135003) {
                            listener.onFailure(errorCode, "用户取消更新HmsCore");
                        } else {
                            listener.onFailure(errorCode, errorMsg);
                        }
                    }
                }
            });
        }catch (Exception e){
            LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
            // 500 is a code chosen here for synchronous exceptions, not one returned by HMS.
            listener.onFailure(500,"其他错误");
        }
    }

    @Override
    public void initRewardVideo(Activity activity,String adId, final IRewardVideoAdInitListener listener){
        // An empty id returns without calling the listener.
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        try {
            //初始化激励视频广告
            if (rewardAd == null) {
                rewardAd = new RewardAd(activity, adId);
            }
            RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
                @Override
                public void onRewardAdFailedToLoad(int errorCode) {
                    listener.onRewardAdFailedToLoad(errorCode);
                }

                @Override
                public void onRewardedLoaded() {
                    listener.onRewardedLoaded();
                }
            };
            // Each call starts a new load, and its result goes to this call's listener.
            rewardAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
        } catch (Exception e) {
            LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
        }

    }
    @Override
    public void login(Activity activity, final ILoginListener listener) {
        if (!isAntiAddictionEnabled()) { //设置不开防沉迷，则进入游戏，不调用华为sdk
            listener.onSuccess();
            return;
        }
        AccountAuthParams authParams = buildSignInParams();

        AccountAuthService authService = AccountAuthManager.getService(activity, authParams);
        Task<AuthAccount> task = authService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                LogUtil.i("C7SDK@AdApiImpl", "signIn success");
                LogUtil.i("C7SDK@AdApiImpl", "display:" + authAccount.getDisplayName());
                AccountHolder.getInstance().setAuthAccount(authAccount);
                listener.onSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    LogUtil.e("C7SDK@AdApiImpl", "signIn failed:" + apiException.getStatusCode());
                    LogUtil.e("C7SDK@AdApiImpl", "start getSignInIntent");
                }
                listener.onFailure(e);
            }
        });
    }
    @Override
    public void showFloatMenu(Activity activity, float y) {
        // Click index 0 opens the user agreement, 1 the privacy policy and 2 the feedback dialog.
        // Any other index is ignored. This matches showExtDialog's s1 to s3.
        FloatUtils.addFloat(activity,y, new PopupClickListener() {
            @Override
            public void click(int click) {
                if (click == 0) {
                    showUserAgreement(activity);
                } else if (click == 1) {
                    showPrivacyPolicy(activity);
                } else if (click == 2) {
                    showFeedbackDialog(activity);
                }
            }
        });
    }

    @Override
    public void showBanner(Activity activity,String adId,int gravity,int marginLeft,final IBannerAdListener listener){
        if (null != activity && !TextUtils.isEmpty(adId)) {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // The refresh interval never drops below 15. A configured 30 gives 30,
                        // while a configured 10 or 0 stays at 15.
                        int refreshTime = 15;
                        int bannerRefreshTime = AdManager.getInstance().getNativeBannerRefreshTime();
                        if (bannerRefreshTime > refreshTime) {
                            refreshTime = bannerRefreshTime;
                        }
                        // The first call finds bannerView null and skips clearing. Later calls
                        // remove the previous banner before the new one is added.
                        if (null != bannerContainer && bannerView != null) {
                            bannerContainer.removeAllViews();
                        }
                        bannerView = new BannerView(activity);
                        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
                        // The banner is always centred horizontally, with the caller's gravity
                        // combined in for the vertical position.
                        fl.gravity = Gravity.CENTER_HORIZONTAL | gravity;
                        // A margin of 0 or below leaves the existing left margin unchanged.
                        if (marginLeft > 0) {
                            fl.leftMargin = marginLeft;
                        }
                        bannerContainer.setGravity(Gravity.CENTER);
                        bannerContainer.setLayoutParams(fl);
                        bannerContainer.addView(bannerView);
                        bannerContainer.setVisibility(View.VISIBLE);
                        bannerView.setAdId(adId);
                        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
                        bannerView.setBannerRefresh(refreshTime);
                        bannerView.setAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                listener.onAdClicked();
                            }

                            @Override
                            public void onAdClosed() {
                                listener.onAdClosed();
                            }

                            @Override
                            public void onAdFailed(int errorCode) {
                                listener.onAdFailed(errorCode);
                            }

                            @Override
                            public void onAdLeave() {
                                listener.onAdLeave();
                            }

                            @Override
                            public void onAdLoaded() {
                                listener.onAdLoaded();
                            }

                            @Override
                            public void onAdOpened() {
                                listener.onAdOpened();
                            }
                        });
                        AdParam adParam = new AdParam.Builder().build();
                        bannerView.loadAd(adParam);
                    } catch (Exception e) {
                        LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
                    }
                }
            });

        }
    }

    @Override
    public void showNativeBanner(Activity activity,String adId,int gravity,int height,final INativeBannerAdShowListener listener) {
        if (TextUtils.isEmpty(adId)) {
            LogUtil.e("C7SDK@AdApiImpl", "原生Banner广告位为空");
            return;
        }
        try {
            this.nativeBannerAd = new NativeBannerAd(activity, screenOrientation,listener);
            this.nativeBannerAd.load(adId, gravity,height);

        } catch (Exception e) {
            LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
        }

    }

    @Override
    public void showInterstitialImage(final Activity activity,String adId,final IInterstitialImageAdShowListener listener) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        try {
            //初始化插屏图片广告
            imageInterstitialAd = new InterstitialAd(activity);
            imageInterstitialAd.setAdId(adId);
            imageInterstitialAd.setAdListener(new AdListener() {
                @Override
                //广告关闭时触发
                public void onAdClosed() {
                    listener.onAdClosed();
                    super.onAdClosed();
                }

                @Override
                //广告加载失败时触发
                public void onAdFailed(int errorCode) {
                    listener.onAdFailed(errorCode);
                }

                @Override
                //广告加载成功时触发
                public void onAdLoaded() {
                    // The listener hears onAdLoaded before the loaded check. If the ad then
                    // reports not loaded, it also gets onNoAd.
                    listener.onAdLoaded();
                    if (imageInterstitialAd != null && imageInterstitialAd.isLoaded()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                imageInterstitialAd.show(activity);
                            }
                        });
                    } else {
                        // CP开发者若要在广告未加载时进行广告特殊处理，可以在该时机执行。
                        listener.onNoAd();
                    }
                    super.onAdLoaded();
                }

                @Override
                //广告点击时触发
                public void onAdClicked() {
                    listener.onAdClicked();
                    super.onAdClicked();
                }

                @Override
                //广告打开时触发
                public void onAdOpened() {
                    listener.onAdOpened();
                    super.onAdOpened();
                }
            });
            VideoConfiguration.Builder builder = new VideoConfiguration.Builder();
            builder.setAutoPlayNetwork(1);
            builder.setStartMuted(false);
            imageInterstitialAd.setVideoConfiguration(builder.build());
            AdParam adParam = new AdParam.Builder().build();
            imageInterstitialAd.loadAd(adParam);
        } catch (Exception e) {
            LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
        }
    }

    @Override
    public void showInterstitialVideo(final Activity activity,String adId, final IInterstitialVideoAdShowListener listener) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        try {
            //初始化插屏视频广告
            videoInterstitialAd = new InterstitialAd(activity);
            videoInterstitialAd.setAdId(adId);
            videoInterstitialAd.setAdListener(new AdListener() {
                @Override
                //广告关闭时触发
                public void onAdClosed() {
                    listener.onAdClosed();
                    super.onAdClosed();
                }

                @Override
                //广告加载失败时触发
                public void onAdFailed(int errorCode) {
                    listener.onAdFailed(errorCode);
                }

                @Override
                //广告加载成功时触发
                public void onAdLoaded() {
                    // Unlike the image variant, onAdLoaded reaches the listener only when the ad
                    // reports loaded. Otherwise the listener gets only onNoAd.
                    if (videoInterstitialAd != null && videoInterstitialAd.isLoaded()) {

                        listener.onAdLoaded();
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                videoInterstitialAd.show(activity);
                            }
                        });
                    } else {
                        // CP开发者若要在广告未加载时进行广告特殊处理，可以在该时机执行。
                        listener.onNoAd();
                    }
                    super.onAdLoaded();
                }

                @Override
                //广告点击时触发
                public void onAdClicked() {
                    listener.onAdClicked();
                    super.onAdClicked();
                }

                @Override
                //广告打开时触发
                public void onAdOpened() {
                    listener.onAdOpened();
                    super.onAdOpened();
                }
            });
            VideoConfiguration.Builder builder = new VideoConfiguration.Builder();
            //在不同的网络状态下，是否自动播放广告。
            builder.setAutoPlayNetwork(1);
            //是否静音处理
            builder.setStartMuted(false);
            videoInterstitialAd.setVideoConfiguration(builder.build());
            AdParam adParam = new AdParam.Builder().build();
            videoInterstitialAd.loadAd(adParam);
        } catch (Exception e) {
            LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
        }
    }


    @Override
    public void showNativeInterstitial(final Activity activity, String adId, final long delay, final INativeInterstitialAdInitShowListener listener) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        nativeInterstitialAd = new NativeInterstitialAd(activity, new INativeInterstitialAdInitListener() {
            @Override
            public void onAdLoaded() {
                // The delay is in milliseconds for Timer.schedule. A delay of 2000 shows the ad
                // about two seconds after it loads, and 0 or below shows it at once.
                if (delay > 0) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        nativeInterstitialAd.show();
                                    } catch (Exception e) {
                                        LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
                                        nativeInterstitialAd.close();
                                    }
                                }
                            });
                            // The schedule runs the task only once; cancelling the timer ends
                            // its thread.
                            timer.cancel();
                        }
                    }, delay);
                } else {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                nativeInterstitialAd.show();
                            } catch (Exception e) {
                                LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
                                nativeInterstitialAd.close();
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailed(int errorCode) {
                listener.onAdFailed(errorCode);
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }
        });
        // The field is assigned before load starts, so the load callbacks see a non-null
        // nativeInterstitialAd.
        nativeInterstitialAd.load();
    }

    @Override
    public void showRewardVideo(Activity activity, final IRewardVideoAdShowListener listener) {
        try {
            if (null != rewardAd && rewardAd.isLoaded()) {
                RewardAdStatusListener rewardAdStatusListener = new RewardAdStatusListener() {
                    @Override
                    public void onRewardAdClosed() {
                        listener.onRewardAdClosed();
                    }

                    @Override
                    public void onRewardAdFailedToShow(int errorCode) {
                        listener.onRewardAdFailedToShow(errorCode);
                    }

                    @Override
                    public void onRewardAdOpened() {
                        listener.onRewardAdOpened();
                    }

                    @Override
                    public void onRewarded(Reward reward) {
                        listener.onRewarded();
                    }
                };
                rewardAd.show(activity, rewardAdStatusListener);
            } else {
                // CP开发者需要在广告未加载时进行广告特殊处理，可以在该时机执行。
                listener.onNoAd();
            }
        } catch (Exception e) {
            LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
        }
    }

    @Override
    public void exchangeGift(final Context context, String giftNum, final GiftExchangeListener giftExchangeListener) {
        // Passes the CP name stored by init along with the gift code.
        GiftExchangeManager.getInstance().exchangeGift(context,gameCpName,giftNum,giftExchangeListener);
    }

    @Override
    public void showExitDialog(Activity activity) {
        // The dialog has to be built on the UI thread, so ExitGameTask is posted there.
        activity.runOnUiThread(new ExitGameTask(this,activity));
    }

    @Override
    public void recordEvent(Context mContext, String eventId, String eventLabel) {
        // Each event carries one key, the label, with the value 1. An empty or null label sends
        // nothing. The comment guide uses this for its show, cancel, close and confirm counts.
        Map<String, Object> map=new HashMap<>();
        try {
            if (!TextUtils.isEmpty(eventLabel)) {
                map.put(eventLabel, 1);
                MobclickAgent.onEventObject(mContext, eventId, map);
            }
        } catch (Exception e) {
            LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
        }
    }

    @Override
    public void handleSignInResult(Intent data, ISignInResultListener signInResultListener) {
        // A null Intent or an empty result extra returns without calling the listener.
        if (data == null) {
            LogUtil.i("C7SDK@AdApiImpl", "signIn intent is null");
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            LogUtil.e("C7SDK@AdApiImpl", "SignIn result is empty");
            return;
        }
        try {
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);

            // A status code of 0 is treated as success. The account is then stored in
            // AccountHolder, just as a successful silent login does.
            if (0 == signInResult.getStatus().getStatusCode()) {
                LogUtil.i("C7SDK@AdApiImpl", "Sign in success.");
                LogUtil.i("C7SDK@AdApiImpl", "Sign in result: " + signInResult.toJson());
                AccountHolder.getInstance().setAuthAccount(signInResult.getAccount());
                signInResultListener.onSuccess();
            } else {
                LogUtil.e("C7SDK@AdApiImpl", "Sign in failed: " + signInResult.getStatus().getStatusCode());
                signInResultListener.onFailed("Sign in failed: " + signInResult.getStatus().getStatusCode());
            }
        } catch (Exception e) {
            LogUtil.e("C7SDK@AdApiImpl", "Failed to convert json from signInResult.");
            // JSON parse errors report the same fixed message as onFailed.
            signInResultListener.onFailed("Failed to convert json from signInResult.");
        }

    }

    @Override
    public void getCurrentPlayer(Activity activity, final IGetCurrentPlayerListener listener) {
        PlayersClient playersClient = Games.getPlayersClient(activity);

        final boolean isEnablePay = SettingSp.getInstance().getBooleanValue("is_enable_pay", false);
        Task<Player> task = playersClient.getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                try {
                    if (null != player) {
                        // This text is built only for the log.
                        String msg = "\ndisplayName:" + player.getDisplayName() + "\n"
                                + "avatar:" + player.getIconImageUri() + "\n"
                                + "playerId:" + player.getPlayerId() + "\n"
                                + "playerLevel:" + player.getLevel() + "\n"
                                + "openId:" + player.getOpenId() + "\n"
                                + "timestamp:" + player.getSignTs() + "\n"
                                + "playerSign:" + player.getPlayerSign();

                        LogUtil.i("C7SDK@AdApiImpl", msg);
                        PlayerInfo playerInfo = new PlayerInfo();
                        playerInfo.setDisplayName(player.getDisplayName());
                        playerInfo.setHiResImageUri(player.getHiResImageUri());
                        playerInfo.setIconImageUri(player.getIconImageUri());
                        playerInfo.setLevel(player.getLevel());
                        playerInfo.setPlayerId(player.getPlayerId());
                        playerInfo.setHasHiResImage(player.hasHiResImage());
                        playerInfo.setHasIconImage(player.hasIconImage());
                        playerInfo.setPlayerSign(player.getPlayerSign());
                        playerInfo.setSignTs(player.getSignTs());
                        playerInfo.setOpenId(player.getOpenId());
                        playerInfo.setUnionId(player.getUnionId());
                        playerInfo.setAccessToken(player.getAccessToken());
                        playerInfo.setOpenIdSign(player.getOpenIdSign());
                        // The player id is persisted under "login_player_id" on each successful
                        // lookup.
                        SettingSp.getInstance().setStringValue("login_player_id", player.getPlayerId());

                        if (isEnablePay) {
                            JSONObject userData = new JSONObject();
                            try {
                                // Uses the activity stored by attachActivity. The appKey is the MD5
                                // of the package name.
                                String pkgName = SDKUtils.getPackageName(AdApiImpl.this.activity);
                                userData.put("pkgName", pkgName);
                                userData.put("appKey", MD5Util.getMD5String(pkgName));
                                userData.put("userId", player.getPlayerId());
                                // userId and uid both carry the player id.
                                userData.put("uid", player.getPlayerId());
                                // org.json drops a key that is put with a null value, so the
                                // empty-string fallback keeps avatar present in the payload.
                                userData.put("avatar", (player.getIconImageUri() == null ? "" : player.getIconImageUri()));
                            } catch (JSONException e) {
                                LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
                            }

                            JniUtil.javaCallUnity("AndroidCallback", "OnLoginSuccess", userData.toString());
                        }
                        // The listener is called after the JniUtil callback, so both sides hear of
                        // the login.
                        listener.onSuccess(playerInfo);
                    } else {
                        if (isEnablePay) {
                            JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                        }
                        // 500 is a local code for a missing player. It is also used with the
                        // exception message when copying fails.
                        listener.onFailure(500, "player is null");
                    }
                } catch (Exception e) {
                    LogUtil.e("C7SDK@AdApiImpl", e.getMessage());
                    if (isEnablePay) {
                        JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                    }
                    listener.onFailure(500, e.getMessage());
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int errorCode = apiException.getStatusCode();
                    String errorMsg = apiException.getMessage();
                    LogUtil.e("C7SDK@AdApiImpl", errorMsg);
                    if (isEnablePay) {
                        JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                    }
                    // 返回错误
                    listener.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void showExtDialog(String type) {
        if (activity != null && !TextUtils.isEmpty(type)) {
            if (type.equals("s1")) {
                showUserAgreement(activity);
            } else if (type.equals("s2")) {
                showPrivacyPolicy(activity);
            } else if (type.equals("s3")) {
                showFeedbackDialog(activity);
            } else if (type.equals("s4")) {
            }
        }else{
            LogUtil.e("C7SDK@AdApiImpl", "ShowExtDialog Param Error");
        }
    }
}
