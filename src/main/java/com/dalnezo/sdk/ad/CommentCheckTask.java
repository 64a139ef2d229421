/*
 * A one-shot TimerTask: when it fires, it posts CommentCheckRunnable to the UI thread and cancels
 * itself. The context must be an Activity.
 */
package com.dalnezo.sdk.ad;

import android.app.Activity;
import android.content.Context;

import java.util.TimerTask;

class CommentCheckTask extends TimerTask {
    final AdApiImpl adApiImpl;
    final Context   context;

    CommentCheckTask(AdApiImpl api, Context context) {
        this.adApiImpl = api;
        this.context   = context;
    }
    @Override
    public void run() {
        ((Activity) this.context).runOnUiThread(new CommentCheckRunnable(this));
        this.cancel();
    }
}
