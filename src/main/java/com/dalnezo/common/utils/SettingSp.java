/*
 * A process-wide singleton over one SharedPreferences file, "ym_setting_sp", holding string,
 * boolean and long settings. Writes use apply, so reads see them at once while the disk write
 * happens in the background. Every accessor reads sp, so any call made before init throws
 * NullPointerException.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK settings kept in SharedPreferences. init must run first (ModuleInitializer does it at
 * process start).
 */
public class SettingSp {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final SettingSp instance = new SettingSp();
    private SharedPreferences sp;

    private SettingSp() {
    }

    public static SettingSp getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Uses the application context so the preferences object holds no activity; calling init
        // again just reopens the same file.
        sp = context.getApplicationContext().getSharedPreferences("ym_setting_sp", Context.MODE_PRIVATE);
    }

    /**
     * "" when absent.
     */
    public String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String def) {
        return sp.getString(key, def);
    }

    public void setStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void setBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLongValue(String key) {
        // Returns 0 for a missing key.
        return sp.getLong(key, 0);
    }

    public void setLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
