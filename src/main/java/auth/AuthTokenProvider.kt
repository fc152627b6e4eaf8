/*
 * Supplies the current auth and refresh tokens, either possibly null, and triggers a refresh.
 */
package auth

interface AuthTokenProvider {

    fun refreshAuthToken()

    fun getRefreshToken(): String?

    fun getAuthToken(): String?
}
