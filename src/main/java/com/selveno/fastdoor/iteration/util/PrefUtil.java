/*
 * Reads and writes App.pref, the preferences instance the rest of the app uses, with fixed
 * defaults and one-line writes. Getters without a default return 0, 0f or an empty string for a
 * missing key. Each apply method opens its own editor and saves that single change asynchronously.
 */
package com.selveno.fastdoor.iteration.util;

import android.content.SharedPreferences;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.confige.Confige;

/**
 * Short-hand for the app's one preferences file (App.pref), so values written through either
 * are the same values.
 */
public class PrefUtil {

    private PrefUtil() {
    }

    public static SharedPreferences pref() {
        return App.pref;
    }

    /**
     * Returns a new Editor on each call, and changes made on it take effect only after its commit
     * or apply.
     */
    public static SharedPreferences.Editor editor() {
        return App.pref.edit();
    }

    public static int getInt(String key) {
        return App.pref.getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return App.pref.getInt(key, def);
    }

    public static float getFloat(String key) {
        return App.pref.getFloat(key, 0f);
    }

    public static float getFloat(String key, float def) {
        return App.pref.getFloat(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return App.pref.getBoolean(key, def);
    }

    public static String getString(String key) {
        return App.pref.getString(key, "");
    }

    public static String getString(String key, String def) {
        return App.pref.getString(key, def);
    }

    public static void applyString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        App.pref.edit().putString(key, value).apply();
    }

    public static void applyInt(String key, int value) {
        App.pref.edit().putInt(key, value).apply();
    }

    public static void applyBoolean(String key, boolean value) {
        App.pref.edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        App.pref.edit().remove(key).apply();
    }

    /**
     * Drops what a login stored: the keys the old settings screen removes on logout, and user_id.
     */
    public static void cleanLoginData() {
        // Removes all the keys in one editor and saves with commit, which writes to disk before
        // returning, so a restart right after logout does not bring the login back.
        App.pref.edit()
                .remove(Confige.Key.count)
                .remove(Confige.Key.courier_status)
                .remove(Confige.Key.amount_sum)
                .remove(Confige.Key.mobile)
                .remove(Confige.Key.pwd)
                .remove(Confige.Key.invite_code)
                .remove(Confige.Key.pay_channel)
                .remove(Confige.Key.head_path)
                .remove(Confige.Key.user_nickname)
                .remove(Confige.Key.courier_bg_pic_url)
                .remove(Confige.Key.user_id)
                .commit();
    }
}
