// Stand-in for Huawei HMS JOS (com.huawei.hms.jos.AppUpdateClient): plain replacement so the project's code runs.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;
import com.huawei.updatesdk.service.otaupdate.UpdateStatusCode;

/** Reports "no update" unless a test sets nextUpdateInfo; callbacks run on the main looper. */
public class AppUpdateClient {
    /** When set, the next check reports this update (then it is reset). */
    public static ApkUpgradeInfo nextUpdateInfo;

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        final Intent intent = new Intent();
        if (nextUpdateInfo != null) {
            intent.putExtra(UpdateKey.STATUS, UpdateStatusCode.HAS_UPGRADE_INFO);
            intent.putExtra(UpdateKey.INFO, nextUpdateInfo);
            nextUpdateInfo = null;
        } else {
            intent.putExtra(UpdateKey.STATUS, UpdateStatusCode.NO_UPGRADE_INFO);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callBack.onUpdateInfo(intent);
            }
        });
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("版本 " + info.getVersion())
                .setCancelable(!forceUpdate)
                .setPositiveButton("确定", null)
                .show();
    }
}
