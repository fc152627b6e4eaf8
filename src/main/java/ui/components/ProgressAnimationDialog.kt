/*
 * Shows a modal dialog with a white progress animation, and an optional centered white message,
 * while any given UI state is loading; otherwise it composes nothing. Both public wrappers forward
 * to the main composable.
 */
package ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import time.UiState
import time.UiState.Loading
import time.displayValue

/**
 * The first loading state wins: state1 is checked, then states in order; with state1 idle and
 * states (A loading, B loading), A's message is shown.
 */
@Composable
fun ProgressAnimationDialog(
    state1: UiState<*>,
    vararg states: UiState<*>,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The dialog is shown only while one of the given states is loading.
    val loadingState = (state1 as? Loading<*>) ?: states.find { it is Loading<*> } as? Loading<*>

    // Returning early leaves the dialog out of composition, so it closes as soon as no state is
    // loading.
    loadingState?:return

    // Dismissal only calls onDismissRequest; the dialog stays while a state loads.
    Dialog(
        onDismissRequest = onDismissRequest,
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null message shows just the animation.
                loadingState.message?.let {
                    Text(
                        text = it.displayValue(),
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                }
                OmniProgressAnimation(white = true)
            }
        }
    }
}

/** The form the screens call: the dialog while [state] or one of [states] loads. */
@Composable
fun showProgressAnimationDialog(state: UiState<*>, vararg states: UiState<*>, onDismiss: () -> Unit = {}) =
    ProgressAnimationDialog(state, *states, onDismissRequest = onDismiss)

/**
 * Both wrappers compile to the same JVM signature, so this one needs a distinct name.
 */
@JvmName("showProgressAnimationDialogOf")
@Composable
fun UiState<*>.showProgressAnimationDialog(vararg states: UiState<*>, onDismiss: () -> Unit = {}) =
    ProgressAnimationDialog(this, *states, onDismissRequest = onDismiss)
