package se.q8.mobileapp

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.collectLatest

class ActivityStateCollector(
    private val activity: MainActivity,
    private val state: MutableState<Boolean>
) {
    suspend fun collect() {
        // Each emission updates the ready flag. The splash stays (active) until the configuration is ready.
        activity.configurationReadyState.collectLatest { ready ->
            state.value = ready
            activity.active = !ready
        }
    }
}
