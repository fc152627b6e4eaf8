/*
 * Stores and reads the authorization token and a nonce in app preferences, opening a
 * MassivSharedPreferences for the given Context on each call. The token is encrypted with
 * KeyStoreAESHelper before it is stored and decrypted when read. When either step throws
 * GeneralSecurityException, the plain value is used instead, so reading and writing stay
 * compatible.
 */
package com.lordedex.api.impl.utils

import android.content.Context
import android.text.TextUtils
import java.security.GeneralSecurityException

class AuthenticationUtils(val environmentAuthToken: String?) {

    companion object {
        private const val AUTHORIZATION_TOKEN_PREFERENCE_KEY = "com.lordedex.api.AuthorizationToken"
        private const val CORE_AUTHORIZATION_TOKEN_PREFERENCE_KEY = "authToken"
        private const val NONCE = "nonce"
    }

    fun setNonce(context: Context, nonce: String) {
        MassivSharedPreferences(context).put(NONCE, nonce)
    }

    fun getNonce(context: Context): String? {
        // An empty string is passed as the default for when no nonce is stored.
        return MassivSharedPreferences(context).get<String>(NONCE, "")
    }

    fun setAuthorizationToken(context: Context, authorizationToken: String) {
        val finalToken: String = try {
            KeyStoreAESHelper.encrypt(authorizationToken, KeyStoreAESHelper.MESSAGE)
        } catch (e: GeneralSecurityException) {
            e.printStackTrace()
            authorizationToken
        }
        MassivSharedPreferences(context).put(AUTHORIZATION_TOKEN_PREFERENCE_KEY, finalToken)
    }

    fun getAuthorizationToken(context: Context): String {
        // An empty token skips decryption and is returned unchanged.
        var token = MassivSharedPreferences(context).get<String>(AUTHORIZATION_TOKEN_PREFERENCE_KEY, "")
        if (!TextUtils.isEmpty(token)) {
            try {
                token = KeyStoreAESHelper.decrypt(token, KeyStoreAESHelper.MESSAGE)
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            }
        }
        return token
    }

    fun clearAuthorizationToken(context: Context) {
        MassivSharedPreferences(context).remove(AUTHORIZATION_TOKEN_PREFERENCE_KEY)
    }

    fun clearNonce(context: Context) {
        MassivSharedPreferences(context).remove(NONCE)
    }
}
