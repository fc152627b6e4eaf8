/*
 * Wraps one private SharedPreferences file with typed getters and setters keyed by string. Every
 * write goes through apply, so the new value is visible to getters at once while the disk write
 * happens in the background.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import android.content.SharedPreferences

/** The library's own preferences (the same file SharedPrefsStore keeps its lists in). */
object Prefs2 {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("SHAKE_PREFS_NAME", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    /**
     * A missing key gives an empty string, so it looks the same as a saved empty value.
     */
    @JvmStatic
    fun getString(context: Context, key: String): String = prefs(context).getString(key, "") ?: ""

    /**
     * Passing null removes the key, so getString then returns an empty string.
     */
    @JvmStatic
    fun putString(context: Context, key: String, value: String?) = prefs(context).edit().putString(key, value).apply()

    @JvmStatic
    fun getInt(context: Context, key: String, defaultValue: Int): Int = prefs(context).getInt(key, defaultValue)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun getLong(context: Context, key: String): Long = prefs(context).getLong(key, 0L)

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()

    @JvmStatic
    fun getFloat(context: Context, key: String, defaultValue: Float): Float = prefs(context).getFloat(key, defaultValue)

    @JvmStatic
    fun putFloat(context: Context, key: String, value: Float) = prefs(context).edit().putFloat(key, value).apply()

    @JvmStatic
    fun remove(context: Context, key: String) = prefs(context).edit().remove(key).apply()
}
