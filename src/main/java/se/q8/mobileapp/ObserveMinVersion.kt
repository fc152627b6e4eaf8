/*
 * Reruns a version check each time the activity's minimum-version notifier emits, and writes the
 * Boolean result into a shared Compose state.
 */
package se.q8.mobileapp

import androidx.compose.runtime.MutableState
import flow.collectValues

object ObserveMinVersion {

    suspend fun observe(
        activity: MainActivity,
        state: MutableState<Boolean>
    ) {
        activity.minimumVersionNotifier.value.collectValues(MinVersionCheck(activity, state))
    }

    class MinVersionCheck(
        private val activity: MainActivity,
        private val state: MutableState<Boolean>
    ) : suspend (Unit) -> Unit {
        /**
         * The emitted Unit is ignored and the remote value is read again on every emission: a
         * remote 900 gives false, while 877 or 800 gives true.
         */
        override suspend fun invoke(p1: Unit) {
            // Compares this build against the remotely configured minimum supported version
            val minSupportedVersionCode =
                877L >= activity.remoteConfigReader.value.remoteConfig.getLong("minimum_supported_app_version")
            state.value = minSupportedVersionCode
        }
    }

}
