// Stand-in for the Cocos engine's CocosHelper: plain replacement so the project's code runs.
// The main looper stands for the game thread.
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {

    public static void runOnGameThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
