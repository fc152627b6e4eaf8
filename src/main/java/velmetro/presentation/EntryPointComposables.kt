package velmetro.presentation

import androidx.compose.runtime.Composable

// Empty content for the entry point screen.
internal val entryPointLambda: @Composable () -> Unit = {}
