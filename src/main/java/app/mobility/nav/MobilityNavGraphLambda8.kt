package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.mobility.home.MobilityHomeScreenFeature
import org.koin.compose.koinInject

internal object MobilityNavGraphLambda8 {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // Koin resolves the feature first; if no definition is registered, Koin throws its own
        // error before the line below.
        koinInject<MobilityHomeScreenFeature>()
        // This destination has no content and always fails once the feature is resolved.
        throw NullPointerException()
    }
}
