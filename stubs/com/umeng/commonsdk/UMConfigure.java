// Stand-in for UMeng common SDK UMConfigure: plain replacement so the project's code runs.
// Records the consent, pre-init and init calls in public fields for tests to read.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static Boolean policyGranted;
    public static boolean preInited;
    public static boolean inited;
    public static boolean logEnabled;

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void preInit(Context context, String appKey, String channel) {
        preInited = true;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        inited = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * No device behind it: answers an empty OAID.
     */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid("");
    }
}
