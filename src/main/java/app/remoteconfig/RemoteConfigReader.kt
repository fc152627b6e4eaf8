/*
 * Reads typed values from the injected FirebaseRemoteConfig: an offers mode parsed from a string
 * key and a Boolean environment flag.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import injection.KoinHolder
import offers.DigitalOffersMode

class RemoteConfigReader {
    val remoteConfig: FirebaseRemoteConfig = KoinHolder.inject()

    /**
     * Only the exact strings hidden or all_users match; any other string yields ONLY_MEMBERS.
     */
    fun getDigitalOffersMode(): DigitalOffersMode = when (remoteConfig.getString("digital_offers_mode")) {
        "hidden" -> DigitalOffersMode.HIDDEN
        "all_users" -> DigitalOffersMode.ALL_USERS
        else -> DigitalOffersMode.ONLY_MEMBERS
    }

    @Suppress("MemberVisibilityCanBePrivate")
    val isDevEnvironment: Boolean get() = remoteConfig.getBoolean("use_dev_environment")
}
