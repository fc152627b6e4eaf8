/*
 * Wraps SharedPreferences by delegation and adds bulk key removal and object storage as Jackson
 * JSON strings.
 */
package app.prefs

import android.content.SharedPreferences
import com.fasterxml.jackson.databind.ObjectMapper

class ObjectSharedPreferences(val objectMapper: ObjectMapper, private val delegate: SharedPreferences) : SharedPreferences by delegate {
    // Removes every stored key for which shouldExclude returns false.
    fun removeMatching(shouldExclude: (String) -> Boolean) {
        // Skips opening an editor when nothing matches. Removals are written asynchronously with
        // apply.
        all.keys.filterNot(shouldExclude).takeIf { it.isNotEmpty() }?.let { keys -> edit().apply { keys.forEach { remove(it) } }.apply() }
    }
    fun <T> putObject(key: String, o: T) {
        // commit makes this write synchronous.
        edit().putString(key, objectMapper.writeValueAsString(o)).commit()
    }
}
