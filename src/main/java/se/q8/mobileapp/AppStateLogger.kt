package se.q8.mobileapp

import androidx.compose.runtime.MutableState
import logging.Logger

object AppStateLogger {

    fun log(
        isUnsupportedVersion: Boolean,
        showMainApp: Boolean,
        maintenanceState: MutableState<Boolean>
    ) {
        // Logs the maintenance flag as read at the moment of this call.
        Logger.d(
            "AppState: isRunningUnsupportedVersion=%s, showMainApp=%s, isMaintenanceNow=%s",
            isUnsupportedVersion, showMainApp, maintenanceState.value
        )
    }
}
