/*
 * Builds a plain vertical dialog in code: a fixed title, a contact TextView filled by setContact,
 * and a 确定 button. The setters return the dialog so they can be chained before show. The button
 * only forwards the tap to the stored listener, so the dialog stays open unless the listener
 * dismisses it.
 */
package com.dalnezo.common.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Feedback dialog: title, the contact line and a confirm button that calls the listener.
 */
public class FeedbackDialog extends Dialog {
    /**
     * Kept as a field so setContact can change its text after construction.
     */
    private final TextView contactView;
    private FeedbackDialogOnClickListener listener;

    public FeedbackDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        TextView title = new TextView(context);
        title.setText("意见反馈");
        title.setTextSize(18);
        root.addView(title);
        contactView = new TextView(context);
        // The 32 px padding above and below separates the contact line from the title and the
        // button.
        contactView.setPadding(0, 32, 0, 32);
        root.addView(contactView);
        Button bottom = new Button(context);
        bottom.setText("确定");
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so whichever listener was set last is the one
                // called.
                listener.onClick();
            }
        });
        root.addView(bottom);
        setContentView(root);
    }

    public FeedbackDialog setContact(String contact) {
        contactView.setText(contact);
        return this;
    }

    public FeedbackDialog setOnClickBottomListener(FeedbackDialogOnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface FeedbackDialogOnClickListener {
        void onClick();
    }
}
