package com.dalnezo.common.utils;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.json.JSONObject;

public class JniUtil {

    /**
     * Calls window.<obj>.<method>("<args>") in the game's scripts on the game thread; args goes
     * in as one quoted string.
     */
    public static void javaCallUnity(String obj, String method, String args) {
        final String script = "window." + obj + "." + method + "(" + JSONObject.quote(args) + ")";
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CocosJavascriptJavaBridge.evalString(script);
                } catch (Exception e) {
                    LogUtil.e("C7SDK@JniUtil", e.getMessage());
                }
            }
        });
    }
}
