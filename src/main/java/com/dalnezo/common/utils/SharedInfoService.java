/*
 * Wraps the SharedPreferences file "ym_shared_info", which holds the consent flags, the open
 * count, the last open date and per-date comment-guide flags. getInstance builds a new wrapper on
 * every call, but all wrappers read the same file, so a value written through one is seen by the
 * others. Writes use apply and are visible to reads right away.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Consent, open count and comment-guide state kept in SharedPreferences.
 */
public class SharedInfoService {
    private final SharedPreferences sp;

    private SharedInfoService(Context context) {
        sp = context.getSharedPreferences("ym_shared_info", Context.MODE_PRIVATE);
    }

    public static SharedInfoService getInstance(Context context) {
        return new SharedInfoService(context);
    }

    public boolean getIsFirstShowProtocl() {
        // Defaults to true, so a fresh install counts as a first show until false is stored.
        return sp.getBoolean("is_first_show_protocol", true);
    }

    public void setIsFirstShowProtocl(boolean value) {
        sp.edit().putBoolean("is_first_show_protocol", value).apply();
    }

    public void setOpenCheckPermission(boolean value) {
        sp.edit().putBoolean("open_check_permission", value).apply();
    }

    public boolean getIsAgreeProtocol() {
        // Defaults to false, so no consent is assumed until ProtocolActivity stores true.
        return sp.getBoolean("is_agree_protocol", false);
    }

    public void setIsAgreeProtocol(boolean value) {
        sp.edit().putBoolean("is_agree_protocol", value).apply();
    }

    public boolean getIsAgreeProtoclDialog() {
        // Uses a separate key from is_agree_protocol; ProtocolActivity sets both together when the
        // user agrees.
        return sp.getBoolean("is_agree_protocol_dialog", false);
    }

    public void setIsAgreeProtoclDialog(boolean value) {
        sp.edit().putBoolean("is_agree_protocol_dialog", value).apply();
    }

    public int getAppOpenCount() {
        return sp.getInt("app_open_count", 0);
    }

    public void setAppOpenCount(int count) {
        sp.edit().putInt("app_open_count", count).apply();
    }

    /**
     * The date of the last app open, "" before the first.
     */
    public String getTodayDate() {
        return sp.getString("today_date", "");
    }

    public void setTodayDate(String date) {
        sp.edit().putString("today_date", date).apply();
    }

    public boolean getUserCommentIsExecute(String date) {
        // The key includes the date, so each day has its own flag: a new date starts as false, and
        // keys for earlier dates stay in the file.
        return sp.getBoolean("user_comment_is_execute_" + date, false);
    }

    public void setUserCommentIsExecute(String date, boolean value) {
        sp.edit().putBoolean("user_comment_is_execute_" + date, value).apply();
    }
}
