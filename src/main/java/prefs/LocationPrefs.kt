package prefs

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.context.GlobalContext

/**
 * Boolean flags of the location-permission flow, kept in shared preferences with an in-memory copy
 * in front of them. A flag that was never set reads false.
 */
object LocationPrefs {
    class Storage(val preferences: SharedPreferences) {
        val cache: MutableMap<String, Boolean> = mutableMapOf()
    }

    val storage: Storage by lazy {
        Storage(GlobalContext.get().get<Context>().getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE))
    }

    val runtimeCache: MutableMap<String, Boolean> = mutableMapOf()

    fun get(key: String): Boolean =
        runtimeCache.getOrPut(key) { storage.cache.getOrPut(key) { storage.preferences.getBoolean(key, false) } }

    fun set(key: String) {
        runtimeCache[key] = true
        storage.cache[key] = true
        storage.preferences.edit().putBoolean(key, true).apply()
    }
}
