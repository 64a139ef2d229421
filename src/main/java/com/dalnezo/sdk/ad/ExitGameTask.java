/*
 * Builds and shows the exit confirmation dialog, and showExitDialog runs it on the UI thread.
 * Cancel only dismisses the dialog. The confirm button is set as the neutral button and hands off
 * to ExitConfirmListener, which ends the process. Tapping outside also cancels, because the dialog
 * is cancelable.
 */
package com.dalnezo.sdk.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

class ExitGameTask   implements Runnable {
    final  Activity activity;

    ExitGameTask(AdApiImpl adApiImpl, Activity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        AlertDialog.Builder builder =new AlertDialog.Builder(activity);
        builder.setMessage("是否退出游戏？").setCancelable(true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setNeutralButton("确定", new ExitConfirmListener(this));
        builder.show();
    }
}
