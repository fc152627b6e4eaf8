/*
 * Defines the main onboarding destination as the full-size main screen plus a back handler that
 * does nothing.
 */
package app.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

/**
 * Composable content of the onboarding main destination.
 */
internal object OnboardingComposables {
	/**
	 * The always-enabled BackHandler with NoOpAction takes every system back press and ignores it.
	 */
	val navGraphComposable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
		OnboardingMainScreen(
			modifier = Modifier.fillMaxSize(),
			navBackStackEntry = navBackStackEntry,
		)
		BackHandler(enabled = true, onBack = NoOpAction)
	}
}
