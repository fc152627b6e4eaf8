/*
 * Persists the signed-in user as a serialized object in shared preferences and copies the account
 * identity into Crashlytics, Analytics, a tracker and Shake. The getter parses the stored value on
 * every access, so nothing is cached here. Save and clear mirror each other: each service given
 * the user on save is reset on clear, and both write the key the getter reads.
 */
package account2

import app.analytics.TdTracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.analytics2.FirebaseAnalyticsHolder
import com.syvinor.shake.Shake
import app.prefs.ObjectSharedPreferences
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import timber.log.Timber

class CurrentUserLocalRepository(
    private val preferences: ObjectSharedPreferences
) : CurrentUserStorage {
    override val currentUser: CurrentUser?
        get() {
            var user: CurrentUser? = null
            // The key must match the one written by save and clear; a missing value leaves the
            // user null.
            val raw = preferences.getString("CurrentUserLocalRepository.currentUser", null)
            if (raw != null) {
                try {
                    user = preferences.objectMapper.readValue(raw, CurrentUser::class.java)
                } catch (t: Throwable) {
                    Timber.e(t, "Failed to parse raw value as %s", CurrentUser::class.java.name)
                }
            }
            return user
        }

    override fun save(user: CurrentUser) {
        preferences.putObject("CurrentUserLocalRepository.currentUser", user)
        FirebaseCrashlytics.getInstance().setUserId(user.accountId)
        FirebaseAnalyticsHolder.getAnalytics().setUserId(user.accountId)
        TdTracker.runWithTracker {
            it.setCustomerData("accountId", user.accountId)
            it.setCustomerData("okq8Id", user.omniAppId)
        }
        // Shake gets the account id plus name and email as metadata, which clear unregisters and
        // wipes.
        Shake.registerUser(user.accountId)
        Shake.updateUserMetadata(
            mapOf(
                "first_name" to user.firstName,
                "last_name" to user.lastName,
                "email" to user.email
            )
        )
    }

    override fun clear() {
        preferences.putObject("CurrentUserLocalRepository.currentUser", null)
        FirebaseCrashlytics.getInstance().setUserId("")
        FirebaseAnalyticsHolder.getAnalytics().setUserId(null)
        TdTracker.runWithTracker {
            it.removeCustomerData("accountId")
            it.removeCustomerData("okq8Id")
        }
        Shake.unregisterUser()
        Shake.clearMetadata()
    }
}
