/*
 * Bridges a Cocos game activity to C7SDK: each lifecycle callback is forwarded to the SDK, and
 * static methods show banner, interstitial and reward-video ads, vibrate, quit and read channel or
 * ad-frequency settings without needing an instance. The static methods that need a context use
 * mActivity, set in onCreate, so they depend on an instance having been created first.
 * Reward-video results return to the game by evaluating window.OnRewardVideoSuccess or
 * window.OnRewardVideoFail on the Cocos game thread.
 */
package com.dalnezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.meltaro.C7SDK;
import com.dalnezo.analytics.UMengAnalytics;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdRewardListener;

public abstract class YMBridgeActivity extends CocosActivity {
    private static final String TAG = "YMBridgeActivity";
    /**
     * Latest instance from onCreate; read by quit and getChannel.
     */
    private static YMBridgeActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        C7SDK.onCreate(this);
        C7SDK.showFloatMenu(this, 220);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        C7SDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        C7SDK.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Here the SDK is notified before super.onDestroy, whereas the other callbacks call super
        // first.
        C7SDK.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        C7SDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first ACTION_DOWN of a back press, with repeat count 0, calls quit, so
            // holding the key or its ACTION_UP does not call it again; the event still goes to
            // super, whose dispatch reaches onKeyDown below.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                quit();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // 屏蔽手机返回键和HOME键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the Activity's default back handling, which would
        // finish it, does not run; leaving the game goes through quit instead.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    //展示banner
    public static void showBannerAd(String pos) {
        // The match is exact and case-sensitive: "TOP" shows the banner at Gravity.TOP, and any
        // other string, such as "BOTTOM" from the no-argument overload, uses the SDK's default
        // position.
        if(pos.equals("TOP")) {
            C7SDK.showBannerAd(Gravity.TOP);
        } else {
            C7SDK.showBannerAd();
        }
    }

    public static void showBannerAd() {
        showBannerAd("BOTTOM"); //默认在底部
    }

    //关闭banner
    public static void closeBannerAd() {
        C7SDK.closeBannerAd();
    }

    //展示插屏
    public static void showInterstitialAd(String type, String place) {
        // type is not used; only place reaches the SDK, and the overloads pass "", e.g.
        // showInterstitialAd(5) ends as C7SDK.showInterstitialAd("").
        C7SDK.showInterstitialAd(place);
    }

    public static void showInterstitialAd(String type) {
        showInterstitialAd(type, "");
    }

    public static void showInterstitialAd(int place) {
        showInterstitialAd(String.valueOf(place), "");
    }

    public static void showInterstitialAd() {
        showInterstitialAd("0", "");
    }
    //展示激励视频
    public static void showRewardVideoAd(String type, String place) {
        // type and place are not passed to the SDK; the outcome arrives only through the
        // listener's boolean.
        C7SDK.showRewardVideoAd(new IRewardVideoAdRewardListener() {
            @Override
            public void onReward(boolean isReward) {
                // 获取到Cocos引擎执行线程
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // true calls OnRewardVideoSuccess('1'), false calls
                            // OnRewardVideoFail('0'); an exception from the script call is logged
                            // and not rethrown.
                            if(isReward){
                                CocosJavascriptJavaBridge.evalString("window.OnRewardVideoSuccess('1')");
                            }else {
                                CocosJavascriptJavaBridge.evalString("window.OnRewardVideoFail('0')");
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, e.getMessage());
                        }
                    }
                });
            }
        });
    }

    public static void showRewardVideoAd(String type) {
        showRewardVideoAd(type, "");
    }

    public static void showRewardVideoAd(int place) {
        showRewardVideoAd(String.valueOf(place), "");
    }

    public static void showRewardVideoAd() {
        showRewardVideoAd("0", "");
    }

    //短震动
    public static void vibrateShort(){
        vibrate(15);
    }
    //长震动
    public static void vibrateLong(){
        vibrate(400);
    }

    //退出
    public static void quit(){
        C7SDK.exitGame(mActivity);
    }

    public static void reportEvent(String evtName){
    }

    //返回是否开启日志
    public static boolean enableGameLog(){
        return false;
    }

    //获取广告频率配置
    public static String getAdFrequency(){
        return C7SDK.getAdFrequency().toString();
    }

    //拿到渠道
    public static String getChannel(){
        // Channel lookup falls back from AnalyticsConfig to the UMENG_CHANNEL manifest meta-data,
        // then to "undefined".
        return UMengAnalytics.getChannel(mActivity);
    }

    //展示客服
    public static void showExtDialog(String type){
        C7SDK.showExtDialog(type);
    }

    private static void vibrate(long time) {
        //震动
        C7SDK.vibrate(time);
    }
}
