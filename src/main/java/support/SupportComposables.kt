/*
 * Holds the support destination's screen content and wires its callbacks to injected navigation
 * use cases.
 */
package support

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import app.support.sections.SupportMainScreenContent
import app.usecase.NavigationUseCase
import app.usecase.UrlSource
import nav.destination.Up
import navigation2.ResourceProvider
import org.koin.compose.koinInject

/**
 * The lambda's type matches a Compose navigation destination's content, and both callbacks launch
 * in the scope it remembers, which lives as long as the composition.
 */
internal object SupportComposables {
    /**
     * A contact option opens its link outside the app; back leaves the support screen.
     */
    val supportNavLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        val scope = rememberCoroutineScope()
        val openExternal: NavigationUseCase = koinInject()
        val navigate: ResourceProvider = koinInject()
        SupportMainScreenContent(
            onContactClick = { url -> openExternal(scope, UrlSource.Global(url)) },
            onClick = { navigate(scope, Up) },
            modifier = Modifier.fillMaxSize(),
        )
    }
}
