/*
 * Picks what to draw for each UiState inside animated content. Error, loading and empty states go
 * to their own slots. Content passes only its unwrapped value to the default slot.
 */
package ui.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import time.UiState

internal class UiStateViewContent(
    private val errorContent: @Composable (UiState.Error<Any?>) -> Unit,
    private val loadingContent: @Composable (UiState.Loading<Any?>) -> Unit,
    private val emptyContent: @Composable (UiState.Empty<Any?>) -> Unit,

    private val defaultContent: @Composable (Any?) -> Unit
) {
    @Composable
    fun AnimatedContentScope.invoke(targetState: UiState<Any?>) {
        // Idle draws nothing, so the animated area stays blank until another state arrives.
        when (targetState) {
            is UiState.Idle -> {}
            is UiState.Error -> errorContent(targetState)
            is UiState.Loading -> loadingContent(targetState)
            is UiState.Empty -> emptyContent(targetState)
            is UiState.Content -> defaultContent(targetState.value)
        }
    }
}
