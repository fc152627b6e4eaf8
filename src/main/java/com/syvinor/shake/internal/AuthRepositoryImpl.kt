/*
 * Gets an access token with the client-credentials flow and registers the app with the backend.
 * login saves the token, its lifetime and the time it was received in ShakeState. registerApp
 * writes the started and push flags to ShakeState and saves the registered and archived flags
 * through the two injected value holders. Each method returns true only when the HTTP call
 * succeeds, and any exception gives false without changing state.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.AppRegister
import com.syvinor.shake.internal.utils.ShakeLogger
import retrofit2.HttpException
import java.net.HttpURLConnection

internal class AuthRepositoryImpl(
    private val authApi: AuthApi,
    private val shakeApi: ShakeApi2,
    private val registeredStorage: ValueHolder<Boolean>,
    private val archivedStorage: ValueHolder<Boolean>
) : AppAuthService {
    override suspend fun login(clientId: String, clientSecret: String): Boolean {
        return try {
            // "client_credentials" is the grant type sent along with the id and secret.
            val response = authApi.requestToken("client_credentials", clientId, clientSecret)
            if (response.isSuccessful) {
                val accessToken = response.body()?.accessToken
                // If the body or its expiresIn field is missing, 60 is used instead.
                val expiresIn = response.body()?.expiresIn ?: 60
                // Epoch milliseconds taken after the response arrives, stored next to the token
                // and its lifetime.
                val authTimestamp = System.currentTimeMillis()
                ShakeState.setAccessToken(accessToken)
                ShakeState.setLastAuthTimestamp(authTimestamp)
                ShakeState.setExpiresIn(expiresIn)
                true
            } else {
                // A 401 means the credentials were rejected, so a message about the id and secret
                // is logged; any other failure code gets a generic message.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    ShakeLogger.error(
                        "Wrong client id or client secret. " +
                                "To find the correct values visit http://dashboard.example",
                        HttpException(response)
                    )
                } else {
                    ShakeLogger.error("Fetching access token failed", HttpException(response))
                }
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun registerApp(register: AppRegister): Boolean {
        return try {
            val response = shakeApi.createApp(register)
            if (response.isSuccessful) {
                ShakeLogger.debug("Registered app successfully")
                ShakeState.setPushEnabled(false)
                ShakeState.setStarted(true)
                archivedStorage.set(false)
                registeredStorage.set(true)
                true
            } else {
                ShakeLogger.debug(
                    message = "Registering app failed",
                    throwable = HttpException(response)
                )
                // A 404 still marks the app as started and registered, but archived and with push
                // enabled, which is the opposite of the success case. The method still returns
                // false.
                if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    ShakeState.setPushEnabled(true)
                    ShakeState.setStarted(true)
                    archivedStorage.set(true)
                    registeredStorage.set(true)
                }
                false
            }
        } catch (e: Exception) {
            false
        }
    }
}
