package app.prefs

import android.content.SharedPreferences

/**
 * Removes [key]; like the other writes of the callers, the change is applied asynchronously.
 */
fun SharedPreferences.removeKey(key: String) {
    edit().remove(key).apply()
}
