package keyless

import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A read-write property delegate that reads and writes the value named by [keyName] in the [preferences].
 */
class LongPrefDelegate(
    private val defaultValue: Long,
    private val preferences: SharedPreferences,
    private val keyName: (KProperty<*>) -> String,
) : ReadOnlyProperty<Any, Long> {
    /**
     * Returns defaultValue when the key is absent.
     */
    override operator fun getValue(
        thisRef: Any,
        property: KProperty<*>,
    ): Long = preferences.getLong(keyName(property), defaultValue)

    /**
     * This operator lets a var use the delegate even though it implements ReadOnlyProperty.
     * apply() writes to disk asynchronously.
     */
    operator fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: Long,
    ) {
        preferences.edit().putLong(keyName(property), value).apply()
    }
}
