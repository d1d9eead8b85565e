/*
 * Wraps the private preferences file named in the class comment. String keys go through get and
 * set, and a missing key reads as an empty string. The device id and the last location come from
 * the platform and from a cache instead, and wxstate lives only in memory.
 */
package com.dallara.haipa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.dallara.util.CacheUtil;

import java.io.IOException;

/**
 * The session and the member's settings, kept in the app's preferences "login". The member id is
 * "0" while nobody is logged in; log out removes it.
 */
public class MyDate {

    /**
     * Static and never stored, so it is back to "0" each time the process starts.
     */
    private static String wxstate = "0";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        // apply writes to disk in the background; a read through prefs right after already sees
        // the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getId(Context context) {
        return prefs(context).getString("userid", "0");
    }

    public static void setId(Context context, String id) {
        set(context, "userid", id);
    }

    public static String getImei(Context context) {
        // Returns Settings.Secure.ANDROID_ID, or an empty string when the platform gives null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The last location the main screen stored, {latitude, longitude}; 0 before there is one.
     */
    private static double[] location(Context context) {
        try {
            return CacheUtil.getInstance().getLocation(context);
        } catch (IOException e) {
            // A read error gives the same {0, 0} as having no stored location.
            return new double[]{0, 0};
        }
    }

    public static String getLatitude(Context context) {
        // Each getter reads the cache anew; with no location the text is "0.0".
        return String.valueOf(location(context)[0]);
    }

    public static String getLongitude(Context context) {
        return String.valueOf(location(context)[1]);
    }

    public static void setRongYuntoken(Context context, String token) {
        set(context, "RongYuntoken", token);
    }

    public static boolean getNotice(Context context) {
        // Notices stay on until setNotice stores false.
        return prefs(context).getBoolean("notice", true);
    }

    public static void setNotice(Context context, boolean notice) {
        prefs(context).edit().putBoolean("notice", notice).apply();
    }

    public static String getWxstate() {
        return wxstate;
    }

    public static void setPayway(Context context, String payway) {
        set(context, "payway", payway);
    }

    public static String getYuen(Context context) {
        return get(context, "yuen");
    }

    public static void setYuen(Context context, String yuen) {
        set(context, "yuen", yuen);
    }

    public static String getPhonenum(Context context) {
        return get(context, "phonenum");
    }

    public static void setPhonenum(Context context, String phonenum) {
        set(context, "phonenum", phonenum);
    }
}
