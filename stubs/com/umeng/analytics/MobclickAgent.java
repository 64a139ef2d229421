// Stand-in for UMeng analytics MobclickAgent: plain replacement so the project's code runs.
// Keeps the events it is given in EVENTS (event id -> its map) for tests to read.
package com.umeng.analytics;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<Map.Entry<String, Map<String, Object>>> EVENTS = new ArrayList<>();
    public static PageMode pageMode;
    public static boolean processKilled;

    public enum PageMode {
        AUTO
    }

    public static synchronized void onEventObject(Context context, String eventId, Map<String, Object> map) {
        EVENTS.add(new AbstractMap.SimpleEntry<>(eventId, map));
    }

    public static void onKillProcess(Context context) {
        processKilled = true;
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
