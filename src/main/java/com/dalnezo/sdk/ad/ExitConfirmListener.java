/*
 * Confirm handler for the exit dialog. It calls UMengAnalytics.killProcess with the activity,
 * finishes the activity, then calls System.exit(0), which ends the whole process.
 */
package com.dalnezo.sdk.ad;

import android.content.DialogInterface;

import com.dalnezo.analytics.UMengAnalytics;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final ExitGameTask exitGameTask;

    ExitConfirmListener(ExitGameTask task) {
        this.exitGameTask  = task;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UMengAnalytics.killProcess(exitGameTask.activity);
        exitGameTask.activity.finish();
        System.exit(0);
    }
}
