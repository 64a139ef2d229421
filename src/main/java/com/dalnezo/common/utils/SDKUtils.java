/*
 * Static helpers the SDK draws on: package and version lookup, CP id mapping, a network check,
 * asset and file reads, the device id, toasts, and the app open counter kept through
 * SharedInfoService. Most read helpers fall back to "" or 0 on failure instead of throwing. The
 * uid file calls are the exception: they pass IOException to the caller. Text reads share readAll,
 * which returns a whole stream as one UTF-8 string.
 */
package com.dalnezo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dalnezo.common.internal.YmCp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class SDKUtils {
    /**
     * File name in the app's private files directory, used by both the uid read and the uid write.
     */
    private static final String UID_FILE = "ym_uid";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The YmCp id of a CP name such as "CQ"; 0 for a name that is not a YmCp.
     */
    public static int getGameCpId(String gameCpName) {
        // Matches enum constant names exactly, so case matters: "YF" gives 6, "yf" gives 0.
        for (YmCp cp : YmCp.values()) {
            if (cp.name().equals(gameCpName)) {
                return cp.id;
            }
        }
        return 0;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Text of the bundled asset "<name>.txt" ("PrivacyPolicy" or "UserAgreement"), "" when it
     * cannot be read.
     */
    public static String getLocalLegalContent(Context context, String name) {
        // try-with-resources closes the asset stream; a missing asset raises IOException, which
        // yields "".
        try (InputStream in = context.getAssets().open(name + ".txt")) {
            return readAll(in);
        } catch (IOException e) {
            LogUtil.e("C7SDK@SDKUtils", e.getMessage());
            return "";
        }
    }

    /**
     * Counts this app open and records its date, the date the comment guide is marked under.
     */
    public static void setAppOpenCount(Context context) {
        SharedInfoService service = SharedInfoService.getInstance(context);
        // Increments the stored count, which defaults to 0, so the first open stores 1.
        service.setAppOpenCount(service.getAppOpenCount() + 1);
        // Overwrites the previous date on each open, so only the latest open's day is kept.
        service.setTodayDate(DateUtils.getTodayDate());
    }

    /**
     * Stops Android P's "detected problems with API compatibility" dialog.
     */
    public static void closeAndroidPDialog() {
        // Uses reflection to reach the framework's ActivityThread instance and set its hidden
        // warning-shown flag to true, so the system treats the warning as already shown. Any
        // failure, including the platform refusing access, is logged and ignored.
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method current = cls.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = cls.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            // invoke(null) works because currentActivityThread is static; the instance it returns
            // is the object whose field is written.
            shown.setBoolean(current.invoke(null), true);
        } catch (Exception e) {
            LogUtil.e("C7SDK@SDKUtils", e.toString());
        }
    }

    public static void showToast(final Activity activity, final String msg) {
        // Posting to the UI thread lets callers on any thread show the toast.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * "" when no uid has been written yet.
     */
    public static String readUidFromFile(Context context) throws IOException {
        File file = new File(context.getFilesDir(), UID_FILE);
        // A missing file is the first-run case, not an error.
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // trim drops surrounding whitespace such as a trailing newline.
            return readAll(in).trim();
        }
    }

    public static void writeUidToFile(Context context, String uid) throws IOException {
        // FileOutputStream opened without append replaces any earlier uid.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), UID_FILE))) {
            out.write(uid.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * "" when the app may not read it (READ_PHONE_STATE missing, or Android 10 and later).
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException when permission is missing; the catch below
            // turns that, and any other failure, into "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // 0 is returned only when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static String readAll(InputStream in) {
        // "\\A" matches only at the start of input, so the first token is the entire stream. An
        // empty stream has no token and gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
