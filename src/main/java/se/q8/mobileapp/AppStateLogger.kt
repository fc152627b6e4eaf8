/*
 * Writes the three flags that choose the top-level screen to Timber's debug log, reading the
 * maintenance flag from the state's current value.
 */
package se.q8.mobileapp

import androidx.compose.runtime.MutableState
import timber.log.Timber
object AppStateLogger {

    fun log(
        isUnsupportedVersion: Boolean,
        showMainApp: Boolean,
        maintenanceState: MutableState<Boolean>
    ) {
        Timber.d(
            "AppState: isRunningUnsupportedVersion=%s, showMainApp=%s, isMaintenanceNow=%s",
            isUnsupportedVersion, showMainApp, maintenanceState.value
        )
    }
}
