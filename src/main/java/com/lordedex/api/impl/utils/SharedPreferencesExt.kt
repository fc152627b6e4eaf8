/*
 * Typed read and write helpers for Android SharedPreferences, plus a factory for the "Massiv
 * Shared Preferences" file. The reified `get`, `put` and `putAndCommit` choose the matching typed
 * getter or putter from the runtime class of `T`, and any other type is treated as a string set.
 * `put` and `remove` go through core-ktx `edit`, which applies changes asynchronously, while
 * `putAndCommit` passes `commit = true` so the write happens synchronously before it returns.
 */
package com.lordedex.api.impl.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

private const val MASSIV_SHARED_PREFERENCES_FILENAME = "Massiv Shared Preferences"

/**
 * Opens the named preferences file in MODE_PRIVATE, so only the calling app can read it.
 */
internal fun MassivSharedPreferences(context: Context): SharedPreferences = context.getSharedPreferences(
    MASSIV_SHARED_PREFERENCES_FILENAME, Context.MODE_PRIVATE
)

private const val CORE_SHARED_PREFERENCES_FILENAME = "Prefs"

/**
 * When the key is missing and no default is given, the result falls back to false, -1f, -1, -1L or
 * "". For example, `get<Int>("k")` on an empty file returns -1. A set type falls back to the
 * passed default, or to null.
 */
internal inline operator fun <reified T> SharedPreferences.get(key: String, defaultValue: T? = null): T =
    when (T::class) {
        // A default of the wrong type is ignored by `as?`, and the built-in fallback is used
        // instead.
        Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as T
        Float::class -> getFloat(key, defaultValue as? Float ?: -1f) as T
        Int::class -> getInt(key, defaultValue as? Int ?: -1) as T
        Long::class -> getLong(key, defaultValue as? Long ?: -1L) as T
        String::class -> getString(key, defaultValue as? String ?: "") as T
        else -> getStringSet(key, defaultValue as? Set<String>) as T
    }

/**
 * Any `T` other than the five scalar types must be a `Set` at runtime, or the call throws
 * UnsupportedOperationException. Set elements are cast to String without being checked.
 */
internal inline fun <reified T> SharedPreferences.put(key: String, value: T) {
    edit {
        when (T::class) {
            Boolean::class -> putBoolean(key, value as Boolean)
            Float::class -> putFloat(key, value as Float)
            Int::class -> putInt(key, value as Int)
            Long::class -> putLong(key, value as Long)
            String::class -> putString(key, value as String)
            else -> {
                if (value !is Set<*>) {
                    throw UnsupportedOperationException("No shared pref support for ${Set::class}")
                }
                putStringSet(key, value as Set<String>)
            }
        }
    }
}

/**
 * Same type dispatch as `put`, but it commits synchronously, so the value is on disk before the
 * call returns.
 */
internal inline fun <reified T> SharedPreferences.putAndCommit(key: String, value: T) {
    edit(commit = true) {
        when (T::class) {
            Boolean::class -> putBoolean(key, value as Boolean)
            Float::class -> putFloat(key, value as Float)
            Int::class -> putInt(key, value as Int)
            Long::class -> putLong(key, value as Long)
            String::class -> putString(key, value as String)
            else -> {
                if (value !is Set<*>) {
                    throw UnsupportedOperationException("No shared pref support for ${Set::class}")
                }
                putStringSet(key, value as Set<String>)
            }
        }
    }
}

internal fun SharedPreferences.put(key: String, value: String) {
    edit {
        putString(key, value)
    }
}

internal fun SharedPreferences.putAndCommit(key: String, value: String) {
    edit(commit = true) {
        putString(key, value)
    }
}

/**
 * Deletes the key through an applied, asynchronous edit.
 */
internal fun SharedPreferences.remove(key: String) {
    edit {
        remove(key)
    }
}
