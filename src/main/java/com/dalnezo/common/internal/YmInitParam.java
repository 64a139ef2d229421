/*
 * Holds the init options. Builder writes straight into the single instance it creates, and build
 * returns that same instance, so setter calls made on the Builder after build still change the
 * returned object. Fields left unset keep Java defaults: 0, false and null.
 */
package com.dalnezo.common.internal;

/**
 * Init parameters for AdSdkBridge.init, built with Builder.
 */
public class YmInitParam {
    private int screenOrientation;
    private boolean enableLog;
    private boolean enableAdManager;
    private String appId;
    private String appKey;
    private String gameCp;

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isEnableAdManager() {
        return enableAdManager;
    }

    /**
     * The builder has no pay switch: pay stays off.
     */
    public boolean isEnablePay() {
        return false;
    }

    public String getGameCp() {
        return gameCp;
    }

    public static class Builder {
        /**
         * Created once per Builder; every setter writes into it and returns the Builder so calls
         * can be chained.
         */
        private final YmInitParam param = new YmInitParam();

        public Builder setScreenOrientation(int screenOrientation) {
            param.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            param.enableLog = enableLog;
            return this;
        }

        public Builder setEnableAdManager(boolean enableAdManager) {
            param.enableAdManager = enableAdManager;
            return this;
        }

        public Builder setAppId(String appId) {
            param.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            param.appKey = appKey;
            return this;
        }

        public Builder setGameCp(String gameCp) {
            param.gameCp = gameCp;
            return this;
        }

        /**
         * No copy and no checks: null strings and a 0 orientation pass through exactly as set.
         */
        public YmInitParam build() {
            return param;
        }
    }
}
