package keyless

import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A read-write property delegate that reads and writes the value named by [keyName] in the [preferences].
 * If the key is not found in the [preferences] then [defaultValue] will be returned instead.
 */
class StringPrefDelegate(
    private val preferences: SharedPreferences,
    private val defaultValue: String?,
    private val keyName: (KProperty<*>) -> String,
) : ReadOnlyProperty<Any, String?> {
    override operator fun getValue(
        thisRef: Any,
        property: KProperty<*>,
    ): String? = preferences.getString(keyName(property), defaultValue)

    /**
     * apply() persists asynchronously. Storing null removes the key, so later reads return
     * defaultValue.
     */
    operator fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: String?,
    ) {
        preferences.edit().putString(keyName(property), value).apply()
    }
}
