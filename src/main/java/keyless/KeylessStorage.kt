package keyless

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * This file contains stored data about the keyless connection.
 */

class KeylessStorage(
    context: Context,
) {
    /**
     * Must stay declared above the delegates. They read prefs while the object is being built,
     * which opens the file at construction.
     */
    val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("selralin_shared_preferences", Context.MODE_PRIVATE)
    }

    // Each value is stored under the name of its property
    var keylessToken by newStringDelegate()
    var rentalId by newStringDelegate()
    /**
     * Reads 0 when no vehicle id has been stored.
     */
    var vehicleId by LongPrefDelegate(0L, prefs, KProperty<*>::name)
    var cachedSynthesis by newStringDelegate()
    var isCheckedOut by BooleanPrefDelegate(prefs, false, KProperty<*>::name)

    private fun newStringDelegate() = StringPrefDelegate(prefs, null, KProperty<*>::name)
}
