/*
 * Receives the HMS update checker's callbacks. onUpdateInfo reads the status and the upgrade info
 * from the intent and opens the update dialog only when both say an upgrade exists, while the
 * market and store callbacks just log.
 */
package com.dalnezo.sdk.api;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;
import com.huawei.updatesdk.service.otaupdate.UpdateStatusCode;
import com.dalnezo.common.utils.LogUtil;

import java.io.Serializable;

/**
 * Result of the HMS app update check: logs it, and when an update is available shows the update
 * dialog through the update client (not forced).
 */
public class AppUpdateCallback implements CheckUpdateCallBack {
    private static final String TAG = "C7SDK@AppUpdateCallback";

    private final Context context;

    public AppUpdateCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing status reads as -1, which fails the HAS_UPGRADE_INFO test below, so an intent
        // without a status shows nothing.
        int status = intent.getIntExtra(UpdateKey.STATUS, -1);
        LogUtil.i(TAG, "check update status=" + status);
        Serializable info = intent.getSerializableExtra(UpdateKey.INFO);
        if (status == UpdateStatusCode.HAS_UPGRADE_INFO && info instanceof ApkUpgradeInfo) {
            // The false argument makes the dialog optional rather than forced; the instanceof
            // check also rules out a null info.
            JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo) info, false);
        }
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        LogUtil.i(TAG, "onMarketInstallInfo");
    }

    @Override
    public void onMarketStoreError(int responseCode) {
        LogUtil.e(TAG, "onMarketStoreError responseCode=" + responseCode);
    }

    @Override
    public void onUpdateStoreError(int responseCode) {
        LogUtil.e(TAG, "onUpdateStoreError responseCode=" + responseCode);
    }
}
