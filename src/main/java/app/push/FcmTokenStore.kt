package app.push

import app.prefs.ObjectSharedPreferences
import timber.log.Timber
class FcmTokenStore(private val prefs: ObjectSharedPreferences) {

    /**
     * Latest token known by the system
     */
    fun getToken(): String? {
        // An absent key means there is no token, so nothing is parsed.
        val raw = prefs.getString(TOKEN, null) ?: return null
        // The value is stored JSON-encoded; any decode failure is logged and yields null.
        return try {
            prefs.objectMapper.readValue(raw, String::class.java)
        } catch (e: Throwable) {
            Timber.e(e, "Failed to parse raw value as %s", String::class.java.name)
            null
        }
    }

    companion object {
        private const val TOKEN = "FCMPreferences.token"
    }
}
