package com.tornelia.icedroidplus.core.global.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornelia.icedroidplus.core.R;

/**
 * An abstracted way to put values into its {@link SharedPreferences}.
 * <br/>All values are stored in the general preferences file.
 */
public class IceCache {

    /**
     * Put a string into the common cache.
     *
     * @param key   The key for the string that will be retrieved.
     * @param value The value to be cached.
     */
    public static void put(Context context, String key, String value) {
        // Each put opens its own editor and applies it. apply updates memory at once and writes to
        // disk in the background.
        SharedPreferences.Editor editor = getEditor(context);
        // A null value removes the key.
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Put an integer into the common cache.
     *
     * @param key   The key for the integer that will be retrieved.
     * @param value The value to be cached.
     */
    public static void put(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Put a long into the common cache.
     *
     * @param key   The key for the long that will be retrieved.
     * @param value The value to be cached.
     */
    public static void put(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Put a boolean into the common cache.
     *
     * @param key   The key for the boolean that will be retrieved.
     * @param value The value to be cached.
     */
    public static void put(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Put a float into the common cache.
     *
     * @param key   The key for the float that will be retrieved.
     * @param value The value to be cached.
     */
    public static void put(Context context, String key, float value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Gets a string from the common cache.
     *
     * @param key          The key for the string that should be retrieved.
     * @param defaultValue The default value to return if the specified string isn't in the common
     *                     cache. May be null.
     * @return A String that was either present for the specified key or the default value.
     */
    public static String get(Context context, String key, String defaultValue) {
        // Reading a key stored under another type throws ClassCastException, so a key must keep
        // one type across put and get.
        return getCache(context).getString(key, defaultValue);
    }

    /**
     * Gets an integer from the common cache.
     *
     * @param key          The key for the integer that should be retrieved.
     * @param defaultValue The default value to return if the specified integer isn't in the common
     *                     cache.
     * @return An integer that was either present for the specified key or the default value.
     */
    public static int get(Context context, String key, int defaultValue) {
        return getCache(context).getInt(key, defaultValue);
    }

    /**
     * Gets a long from the common cache.
     *
     * @param key          The key for the long that should be retrieved.
     * @param defaultValue The default value to return if the specified long isn't in the common
     *                     cache.
     * @return An long that was either present for the specified key or the default value.
     */
    public static long get(Context context, String key, long defaultValue) {
        return getCache(context).getLong(key, defaultValue);
    }

    /**
     * Gets a boolean from the common cache.
     *
     * @param key          The key for the boolean that should be retrieved.
     * @param defaultValue The default value to return if the specified boolean isn't in the common
     *                     cache.
     * @return An boolean that was either present for the specified key or the default value.
     */
    public static boolean get(Context context, String key, boolean defaultValue) {
        return getCache(context).getBoolean(key, defaultValue);
    }

    /**
     * Gets a float from the common cache.
     *
     * @param key          The key for the float that should be retrieved.
     * @param defaultValue The default value to return if the specified float isn't in the common
     *                     cache.
     * @return An float that was either present for the specified key or the default value.
     */
    public static float get(Context context, String key, float defaultValue) {
        return getCache(context).getFloat(key, defaultValue);
    }

    /**
     * Removes a value from the common cache.
     *
     * @param key The key for the value that should be removed.
     */
    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(key);
        editor.apply();
    }

    /**
     * Clears the common cache.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        // Removes every key in the file, including the cached inRoom, icsUrl and userSID.
        editor.clear();
        editor.apply();
    }

    /**
     * Checks if the common cache has a specified key.
     *
     * @param key The key to look for.
     * @return true if the key is present in the common cache.
     */
    public static boolean contains(Context context, String key) {
        return getCache(context).contains(key);
    }

    /**
     * Opens an editor on the general preferences file.
     *
     * @return A {@link android.content.SharedPreferences.Editor} object. Either to be used multiple
     * times for several edits, or once for a single edit.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        // All calls share one file, named by the general_preferences string resource and private
        // to the app.
        return context.getSharedPreferences(
                context.getString(R.string.general_preferences),
                Context.MODE_PRIVATE
        ).edit();
    }


    /**
     * Gets the general preferences file.
     *
     * @return A {@link android.content.SharedPreferences} object to get preferences values with.
     */
    private static SharedPreferences getCache(Context context) {
        return context.getSharedPreferences(
                context.getString(R.string.general_preferences),
                Context.MODE_PRIVATE
        );
    }
}
