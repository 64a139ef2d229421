/*
 * Wraps Umeng analytics calls behind static methods: policy-consent submission,
 * pre-initialization, full initialization, OAID lookup, event reporting, process-kill notice and
 * channel lookup. Every wrapper except getChannel catches any Exception and only logs its message,
 * so SDK failures never reach callers and no return value signals them.
 */
package com.dalnezo.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.dalnezo.common.utils.LogUtil;

import java.util.Map;

/**
 * 渠道统计类
 */
public final class UMengAnalytics {
    private static final String TAG = "C7SDK@UMengAnalytics";

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private UMengAnalytics() {
    }

    //提交隐私政策授权结果
    public static void submitPolicyGrantResult(Context context, boolean stateResult) {
        try {
            UMConfigure.submitPolicyGrantResult(context, stateResult);
        }catch (Exception ex){
            LogUtil.e(TAG, ex.getMessage());
        }
    }

    //UM预初始化
    public static void preInitUmengSDK(Context ctx){
        try {
            // App key and channel are both read from AnalyticsConfig for the given context.
            UMConfigure.preInit(ctx,
                    AnalyticsConfig.getAppkey(ctx),
                    AnalyticsConfig.getChannel(ctx));
        }catch (Exception ex){
            LogUtil.e(TAG, ex.getMessage());
        }
    }

    //UM全量初始化
    public static void initUmengSDK(Context ctx){
        try {
            UMConfigure.setLogEnabled(false);

            // Passes null as the third argument with the phone device type; SDK logging is
            // switched off just before this call.
            UMConfigure.init(ctx, UMConfigure.DEVICE_TYPE_PHONE, null);

            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }catch (Exception ex){
            LogUtil.e(TAG, ex.getMessage());
        }
    }

    //获取oaid
    public static void getUMOAID(Context ctx){
        try {
            UMConfigure.getOaid(ctx, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String s) {
                    // The OAID arrives asynchronously through the listener and is only logged;
                    // nothing is returned to the caller.
                    LogUtil.i(TAG,"UM_OAID: " + s);
                }
            });
        } catch (Exception ex){
            LogUtil.e(TAG, ex.getMessage());
        }
    }

    public static void killProcess(Context context) {
        try {
            MobclickAgent.onKillProcess(context);
        }catch (Exception ex){
            LogUtil.e(TAG, ex.getMessage());
        }
    }

    public static String getChannel(Context context) {
        // Lookup order: the AnalyticsConfig channel, then the manifest meta-data UMENG_CHANNEL,
        // else "undefined", also when metaData lacks the key.
        String strUmengChannel = AnalyticsConfig.getChannel(context);
        if(!TextUtils.isEmpty(strUmengChannel))
            return strUmengChannel;

        // Replaces the empty AnalyticsConfig value, so this default is what returns when no usable
        // meta-data is found.
        strUmengChannel = "undefined";
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null && ai.metaData.containsKey("UMENG_CHANNEL")) {
                    // String.valueOf accepts any meta-data type, e.g. a numeric value 100 becomes
                    // "100".
                    strUmengChannel = String.valueOf(ai.metaData.get("UMENG_CHANNEL"));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught here; the result then stays "undefined".
            LogUtil.e(TAG,e.getMessage());
        }

        return strUmengChannel;
    }

    public static void reportEventObject(Context context, String eventId, Map<String, Object> originMap){
        try {
            MobclickAgent.onEventObject(context, eventId, originMap);
        } catch (Exception ex){
            LogUtil.e(TAG, ex.getMessage());
        }
    }
}
