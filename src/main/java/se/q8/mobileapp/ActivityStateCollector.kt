package se.q8.mobileapp

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.collectLatest

class ActivityStateCollector(
    private val activity: MainActivity,
    private val state: MutableState<Boolean>
) {
    suspend fun collect() {
        // Each emission updates the blocked flag. The activity is active only while not blocked.
        activity.configurationState.collectLatest { blocked ->
            state.value = blocked
            activity.active = !blocked
        }
    }
}
