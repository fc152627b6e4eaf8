/*
 * Backs a nullable String property with a SharedPreferences entry keyed by keyNamer; reads return
 * defaultValue when the key is absent, and writes are applied asynchronously.
 */
package app.prefs2

import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class StringPrefDelegate(
    private val prefs: SharedPreferences,
    private val defaultValue: String?,
    private val keyNamer: (KProperty<*>) -> String
) : ReadOnlyProperty<Any, String?> {

    /**
     * An operator rather than an override, since ReadOnlyProperty has no setter; it still lets a
     * var delegate here. Writing null removes the key, so later reads return defaultValue.
     */
    operator fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
        prefs.edit().putString(keyNamer(property), value).apply()
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): String? {
        return prefs.getString(keyNamer(property), defaultValue)
    }
}
