package com.dalnezo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class DisplayUtil {

    /**
     * An empty banner container added to the activity's content FrameLayout at the given gravity,
     * so its layout params are FrameLayout.LayoutParams.
     */
    public static RelativeLayout createBannerView(Activity activity, int gravity) {
        RelativeLayout container = new RelativeLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return container;
    }

    /**
     * The id of the app's string resource with this name, 0 when there is none.
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
