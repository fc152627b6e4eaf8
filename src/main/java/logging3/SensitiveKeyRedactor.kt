/*
 * Masks, in place, the values of map keys that equal a listed name ignoring case, so AccessToken
 * is masked but access_token is not.
 */
package logging3

object SensitiveKeyRedactor {
    val sensitiveKeys = listOf("authorization", "accesstoken", "refreshtoken")

    fun redactSensitiveKeys(map: MutableMap<String, Any?>) {
        val keysToRedact = map.keys
            .filter { it.lowercase() in sensitiveKeys }

        keysToRedact.forEach { key -> map[key] = "***" }
    }
}
