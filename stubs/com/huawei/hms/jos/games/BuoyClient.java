// Stand-in for Huawei HMS game service (com.huawei.hms.jos.games.BuoyClient): plain replacement so the project's code runs.
package com.huawei.hms.jos.games;

/** The HMS float window (buoy) has no stand-in UI; showing and hiding it does nothing. */
public class BuoyClient {
    public void showFloatWindow() {
    }

    public void hideFloatWindow() {
    }
}
