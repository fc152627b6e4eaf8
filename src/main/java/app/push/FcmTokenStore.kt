package app.push

import app.prefs.ObjectSharedPreferences
import timber.log.Timber
class FcmTokenStore(val sharedPreferences: ObjectSharedPreferences) {

    /**
     * Latest token known by the system
     */
    fun getToken(): String? {
        // An absent key means there is no token, so nothing is parsed.
        val raw = sharedPreferences.getString(TOKEN, null) ?: return null
        // The value is stored JSON-encoded; any decode failure is logged and yields null.
        return try {
            sharedPreferences.objectMapper.readValue(raw, String::class.java)
        } catch (e: Throwable) {
            Timber.e(e, "Failed to parse raw value as %s", String::class.java.name)
            null
        }
    }

    /**
     * Stores the token with the time it was stored (read back at start to decide on a refresh).
     */
    fun updateToken(token: String) {
        sharedPreferences.putObject(TOKEN, token)
        sharedPreferences.putObject(TOKEN_TIMESTAMP, System.currentTimeMillis())
    }

    companion object {
        private const val TOKEN = "FCMPreferences.token"
        private const val TOKEN_TIMESTAMP = "FCMPreferences.token_timestamp"
    }
}
