/*
 * Shows an AlertDialog that cannot be cancelled, asking for a store review, and reports each
 * choice to a ComDialogListener. onShow is called right after show(), before any button is
 * pressed. Each button calls its listener method first, and then AlertDialog dismisses itself.
 */
package com.dalnezo.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalnezo.common.utils.LogUtil;

public class YmComponentApi {

    /**
     * Asks for a good review: 去好评 opens the app's store page (onConfirm), 残忍拒绝 (onCancel),
     * 关闭 (onClose); each closes the dialog. onShow once it is shown. Runs on the UI thread.
     */
    public static void showCommentGuideDialog(final Activity activity, final ComDialogListener listener) {
        // Because setCancelable is false, Back and taps outside the dialog do nothing, so one of
        // the three buttons is the only way out.
        new AlertDialog.Builder(activity)
                .setTitle("给个好评吧")
                .setMessage("喜欢这款游戏吗？去应用市场给我们一个好评吧！")
                .setCancelable(false)
                .setPositiveButton("去好评", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called before the store launch, so it runs even when no
                        // store can be opened.
                        listener.onConfirm();
                        try {
                            // The market: URI opens an installed store on this package's page.
                            // With no store installed, startActivity throws, and the catch logs
                            // it.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (Exception e) {
                            LogUtil.e("C7SDK@YmComponentApi", e.getMessage());
                        }
                    }
                })
                .setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setNeutralButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClose();
                    }
                })
                .show();
        // Called right after show() in the same call, so it always runs before any button
        // callback.
        listener.onShow();
    }
}
