/*
 * Exposes three values in the private "mensa_shared_preferences" file, each keyed by its property
 * name: a long defaulting to 0 and two nullable strings defaulting to null.
 */
package app.prefs2

import android.content.Context

class PreferencesStore(context: Context) {
    private val prefs by lazy {
        context.getSharedPreferences(
            "mensa_shared_preferences",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Passing prefs to the delegate here opens the lazy preferences during construction.
     */
    var registeredCustomerId by LongPrefDelegate(0L, prefs, NamePropertyReference)
    var customerId by StringPrefDelegate(prefs, null, StringNamePropertyReference)
    var mobileDeviceId by StringPrefDelegate(prefs, null, StringNamePropertyReference)
}
