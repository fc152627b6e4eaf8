/*
 * Copies each Boolean from the changes of the activity's maintenance notifier into the given
 * Compose state, so anything reading that state recomposes on every update.
 */
package se.q8.mobileapp

import androidx.compose.runtime.MutableState
import flow.collectValues

object ObserveSessionState {

    suspend fun observe(
        activity: MainActivity,
        state: MutableState<Boolean>
    ) {
        activity.maintenanceNotifier.value.changes.collectValues(SessionStateSetter(state))
    }

    class SessionStateSetter(private val state: MutableState<Boolean>) : suspend (Boolean) -> Unit {
        override suspend fun invoke(value: Boolean) {
            state.value = value
        }
    }
}
