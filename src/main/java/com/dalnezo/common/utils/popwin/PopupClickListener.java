package com.dalnezo.common.utils.popwin;

/**
 * Float menu item tapped: 0 user agreement, 1 privacy policy, 2 feedback.
 */
public interface PopupClickListener {
    void click(int click);
}
