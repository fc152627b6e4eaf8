/*
 * Creates ObjectSharedPreferences over an encrypted SharedPreferences file, using a master key
 * kept in the Android Keystore and created on first use.
 */
package app.di9

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.prefs.ObjectSharedPreferences
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ObjectSharedPreferencesFactory : Function2<Scope, ParametersHolder, ObjectSharedPreferences> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObjectSharedPreferences {
        // Preferences encrypted with an AES-256-GCM master key.
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        // Keys use deterministic AES256_SIV, so a given name always encrypts the same way and can
        // be looked up. Values use AES256_GCM. Changing the file name opens a different, empty
        // store.
        val preferences = EncryptedSharedPreferences.create(
            "omni-prefs",
            masterKeyAlias,
            scope.androidContext().applicationContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        // This uses a fresh default Kotlin mapper rather than the Koin ObjectMapper, so the
        // JavaTimeModule and NON_NULL settings do not apply.
        return ObjectSharedPreferences(jacksonObjectMapper(), preferences)
    }
}
