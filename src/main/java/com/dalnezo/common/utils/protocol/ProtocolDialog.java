package com.dalnezo.common.utils.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows a legal text (the offline copy) in a scrollable dialog with a close button.
 */
public class ProtocolDialog {

    public static void showProtocolDialog(Activity activity, String title, String content) {
        TextView text = new TextView(activity);
        text.setText(content);
        text.setPadding(48, 24, 48, 24);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(text);
        new AlertDialog.Builder(activity).setTitle(title).setView(scroll).setPositiveButton("关闭", null).show();
    }
}
