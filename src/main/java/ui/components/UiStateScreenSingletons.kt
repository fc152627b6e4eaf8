/*
 * Holds two stored composable lambdas, each rendering the text EMPTY STATE for any UiState.Empty
 * value it receives.
 */
package ui.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import time.UiState

internal object UiStateScreenSingletons {
    val emptyStateLambda1: @Composable (UiState.Empty<*>) -> Unit = { Text(text = "EMPTY STATE") }
    val emptyStateLambda2: @Composable (UiState.Empty<*>) -> Unit = { Text(text = "EMPTY STATE") }
}
