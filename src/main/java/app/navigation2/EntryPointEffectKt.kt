/*
 * Runs block once per saved lifetime of this call, then again each time the passed state changes
 * to UiState.Idle.
 */
package app.navigation2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import kotlinx.coroutines.CoroutineScope
import time.UiState

@Composable
fun EntryPointEffect(useCaseResultState: UiState<*>? = null, block: suspend CoroutineScope.() -> Unit) {
    val initializedState = rememberSaveable { mutableStateOf(value = false) }

    LaunchedEffect("entryPoint", useCaseResultState) {
        // A null or non-Idle state after the first run skips block, even when the effect restarts.
        if (!initializedState.value || useCaseResultState is UiState.Idle) {
            initializedState.value = true
            block()
        }
    }
}
