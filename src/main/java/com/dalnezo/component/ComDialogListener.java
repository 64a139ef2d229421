package com.dalnezo.component;

/**
 * User actions on the comment-guide dialog.
 */
public interface ComDialogListener {
    void onCancel();

    void onClose();

    void onConfirm();

    void onShow();
}
