package preferences

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.context.GlobalContext

/**
 * Boolean flags of the notification-permission prompt, kept in shared preferences with in-memory
 * copies in front of them. A flag that was never stored reads false.
 */
object PushPreferences {
    class Store(val sharedPreferences: SharedPreferences) {
        val values: MutableMap<String, Boolean> = mutableMapOf()
    }

    val store: Store by lazy {
        Store(GlobalContext.get().get<Context>().getSharedPreferences("PushPreferences", Context.MODE_PRIVATE))
    }

    val cache: MutableMap<String, Boolean> = mutableMapOf()

    fun read(key: String): Boolean =
        cache.getOrPut(key) { store.values.getOrPut(key) { store.sharedPreferences.getBoolean(key, false) } }

    /** Stores the flag as set, so the prompt it guards is not offered again. */
    fun reset(key: String) {
        cache[key] = true
        store.values[key] = true
        store.sharedPreferences.edit().putBoolean(key, true).apply()
    }
}
