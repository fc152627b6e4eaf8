package app.prefs2

import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Read-only; a missing key returns defaultValue, and a stored non-long value makes getLong throw.
 */
class LongPrefDelegate(
    private val defaultValue: Long,
    private val prefs: SharedPreferences,
    private val keyNamer: (KProperty<*>) -> String
) : ReadOnlyProperty<Any, Long> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Long {
        return prefs.getLong(keyNamer(property), defaultValue)
    }
}
