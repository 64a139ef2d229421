/*
 * Calls the listener once per ACTION_CLOSE_SYSTEM_DIALOGS broadcast whose reason extra is
 * "homekey", and ignores other broadcasts. The constructor keeps only the listener.
 */
package ymsdk.hms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sees the Home key: the system closes its dialogs with reason "homekey".
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private final OnHomeKeyListener listener;

    public HomeWatcherReceiver(Context context, OnHomeKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks call equals on the constant, so a null action or reason simply fails the
        // test.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            listener.onHomeKey();
        }
    }

    public interface OnHomeKeyListener {
        void onHomeKey();
    }
}
