package velmetro.presentation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * The content of one fuel route or sheet as a class: invoked with its scope (the animated content
 * of a screen, the column of a sheet) and the back-stack entry.
 */
typealias AnimatedStepContent<S> = @Composable (S, NavBackStackEntry) -> Unit
