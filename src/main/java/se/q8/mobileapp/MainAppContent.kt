/*
 * Composable that draws one top-level screen chosen from three flags, passing the activity's link
 * flow into the main app.
 */
package se.q8.mobileapp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.navigation2.OmniApp
import app.playstore.ui.MaintenanceScreen
import app.playstore.ui.UnsupportedAppVersionScreen

@Composable
fun MainAppContent(
    isUnsupportedVersion: Boolean,
    showMainApp: Boolean,
    activity: MainActivity,
    state: MutableState<Boolean>
) {
    // Branches are checked in order, so an unsupported version hides everything else; when all
    // three flags are false, nothing is drawn.
    when {

        isUnsupportedVersion -> UnsupportedAppVersionScreen()
        showMainApp ->
            OmniApp(
                activity.intentHandler.value.linkFlow
            )

        state.value -> MaintenanceScreen()
    }
}
