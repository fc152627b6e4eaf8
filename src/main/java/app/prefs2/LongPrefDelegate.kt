package app.prefs2

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A missing key returns defaultValue, and a stored non-long value makes getLong throw.
 */
class LongPrefDelegate(
    private val defaultValue: Long,
    private val prefs: SharedPreferences,
    private val keyNamer: (KProperty<*>) -> String
) : ReadWriteProperty<Any, Long> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Long {
        return prefs.getLong(keyNamer(property), defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
        prefs.edit().putLong(keyNamer(property), value).apply()
    }
}
