/*
 * Holds four navigation destination content lambdas, each ignoring its back stack entry and
 * showing one settings screen (settings, personal info, marketing consents or legal stuff) at full
 * size.
 */
package settings.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

/**
 * Kept as object properties, so each lambda is created once and the same instance is returned on
 * every access.
 */
internal object ComposableSingletons {
    val settingsLambda1 : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SettingsScreen(modifier = Modifier.fillMaxSize())
    }

    val settingsLambda2 : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        PersonalInfoScreen(modifier = Modifier.fillMaxSize())
    }

    val settingsLambda3 : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        MarketingConsentsScreen(modifier = Modifier.fillMaxSize())
    }

    val settingsLambda4 : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        LegalStuffScreen(modifier = Modifier.fillMaxSize())
    }
}
