/*
 * Turns a padding state into destination content, because the class implements the composable
 * function type that navigation destinations take for their body.
 */
package bankid

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

import app.login.LogInScreen

/**
 * Destination content that shows [LogInScreen] filling the screen, with the current padding.
 */
class BankIdAuthSheetComposable(private val state: State<PaddingValues>) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope, @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry) {
        // The padding is read from state at each composition, so updates reach the screen; the
        // navigation scope and back-stack entry play no part.
        app.login.LogInScreen(
            modifier = Modifier.fillMaxSize(),
            paddingValues = state.value,
        )
    }
}
