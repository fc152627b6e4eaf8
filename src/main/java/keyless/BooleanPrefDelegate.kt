/*
 * Backs a Boolean property with a SharedPreferences entry keyed by keyName(property), falling back
 * to defaultValue when the key is absent.
 */
package keyless

import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A read-write property delegate for the value named by [keyName] in the [preferences].
 */
class BooleanPrefDelegate(
    private val preferences: SharedPreferences,
    private val defaultValue: Boolean,
    private val keyName: (KProperty<*>) -> String,
) : ReadOnlyProperty<Any, Boolean> {
    override operator fun getValue(
        thisRef: Any,
        property: KProperty<*>,
    ): Boolean = preferences.getBoolean(keyName(property), defaultValue)

    operator fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: Boolean,
    ) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getValue already sees the new value.
        preferences.edit().putBoolean(keyName(property), value).apply()
    }
}
