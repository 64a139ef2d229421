/*
 * Adds a menu button on top of the activity's content and builds a new PopupMenu on each tap,
 * passing the chosen item's id to the caller's listener.
 */
package com.dalnezo.common.utils.popwin;

import android.app.Activity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

public class FloatUtils {

    /**
     * Adds a small "菜单" button at the left edge, y px from the top of the activity's content.
     * Tapping it pops up 用户协议 / 隐私政策 / 意见反馈, which call click(0 / 1 / 2).
     */
    public static void addFloat(final Activity activity, float y, final PopupClickListener listener) {
        final Button button = new Button(activity);
        button.setText("菜单");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // The fractional part of y is dropped, e.g. 120.7 becomes a 120 px margin.
        params.topMargin = (int) y;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored to the button so the menu appears next to it.
                PopupMenu popup = new PopupMenu(activity, button);
                // The item ids 0, 1 and 2 are the values click receives; the matching order
                // arguments list the items in that order.
                popup.getMenu().add(0, 0, 0, "用户协议");
                popup.getMenu().add(0, 1, 1, "隐私政策");
                popup.getMenu().add(0, 2, 2, "意见反馈");
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        listener.click(item.getItemId());
                        // Returning true marks the click as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
        // addContentView places the button over the existing content in the content FrameLayout,
        // which is why FrameLayout params with gravity and a top margin apply.
        activity.addContentView(button, params);
    }
}
