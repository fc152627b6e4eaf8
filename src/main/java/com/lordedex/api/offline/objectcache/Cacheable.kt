package com.lordedex.api.offline.objectcache

import android.content.Context
import com.google.gson.Gson

/**
 * One object of type T kept on disk (as JSON in the app's private preferences) so that it
 * outlives the process and can be read while offline.
 */
open class Cacheable<T>(context: Context, private val type: Class<T>) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val key = type.name

    /**
     * True once the object has been written in this process; false while only an older copy
     * from disk (or nothing) is there.
     */
    var updated: Boolean = false
        private set

    fun get(): T? = preferences.getString(key, null)?.let { Gson().fromJson(it, type) }

    fun set(value: T?) {
        preferences.edit().putString(key, value?.let { Gson().toJson(it) }).apply()
        updated = true
    }

    fun clear() {
        preferences.edit().remove(key).apply()
        updated = false
    }

    companion object {
        private const val PREFERENCES = "com.lordedex.api.objectcache"
    }
}
