/*
 * Reads and writes the app's boolean settings in one private SharedPreferences file, reached
 * through the application context that MyApplication provides. Each getter supplies its own
 * default for a key that was never written: dark mode, automatic positioning and notification
 * reminders default to false, and first start and alarm reminders default to true. Setters save
 * with apply, which updates the in-memory values at once and writes to disk in the background.
 */
package com.obvirix.moocalendar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */

public class PrefUtils {

    // sharedPreference name
    private static final String PRE_NAME = "com.obvirix.moocalendar";
    // 应用主题是否为深色模式
    private static final String PRE_THEME_MODE = "dark_mode";
    // 是否显示通知提醒
    private static final String PRE_REMINDS_NOTIFICATION = "reminds_notification";
    // 是否显示手机闹钟提醒
    private static final String PRE_REMINDS_ALARM = "reminds_alarm";
    // 是否为自动定位
    private static final String PRE_AUTOMATIC_POSITIONING_MODE = "automatic_positioning";
    // 是否为首次启动
    private static final String PRE_FIRST_START = "first_start";

    /**
     * MyApplication.getContext() must already return a usable context, since every getter and
     * setter goes through here.
     */
    private static SharedPreferences getSharedPreferences() {
        return MyApplication.getContext().getSharedPreferences(
                PRE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDarkMode() {
        return getSharedPreferences().getBoolean(PRE_THEME_MODE, false);
    }

    public static void setDarkMode(boolean isDarkMode) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PRE_THEME_MODE, isDarkMode);
        editor.apply();
    }

    public static boolean isAutomaticPositioning() {
        return getSharedPreferences().getBoolean(PRE_AUTOMATIC_POSITIONING_MODE, false);
    }

    public static boolean isRemindsNotification() {
        return getSharedPreferences().getBoolean(PRE_REMINDS_NOTIFICATION, false);
    }

    public static boolean isFirstStart() {
        // This reports true until setFirstStart(false) has been stored.
        return getSharedPreferences().getBoolean(PRE_FIRST_START, true);
    }

    public static boolean hasRemindsAlarm() {
        return getSharedPreferences().getBoolean(PRE_REMINDS_ALARM, true);
    }


    /**
     * This stores the same key that isAutomaticPositioning reads.
     */
    public static void setPositioningMode(boolean isAutomaticPositioning) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PRE_AUTOMATIC_POSITIONING_MODE, isAutomaticPositioning);
        editor.apply();
    }

    public static void setRemindsNotification(boolean isRemindsNotification) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PRE_REMINDS_NOTIFICATION, isRemindsNotification);
        editor.apply();
    }

    public static void setRemindsAlarm(boolean hasRemindsAlarm) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PRE_REMINDS_ALARM, hasRemindsAlarm);
        editor.apply();
    }

    public static void setFirstStart(boolean isFirstStart) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PRE_FIRST_START, isFirstStart);
        editor.apply();
    }

    /**
     * Removing one of the keys above makes its getter fall back to its default; for example,
     * removing "first_start" makes isFirstStart return true again.
     */
    public static void removeFromPrefs( String key) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.apply();
    }
}
