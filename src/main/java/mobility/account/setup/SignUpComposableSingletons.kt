/*
 * Keeps two composable lambdas as fixed values: the start button's label, read from a string
 * resource, and a sign-up screen rendered without working input or click handlers.
 */
package mobility.account.setup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.fillMaxSize
import se.q8.mobileapp.R

/**
 * Each lambda is created once as an object property, so every caller shares the same instance.
 */
internal object SignUpComposableSingletons {
    // Content of the start button.
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.mobility_onboarding_welcome_button_start))
    }

    // Sign-up screen with no-op callbacks, filling the available space.
    val lambda2: @Composable () -> Unit = {
        SignUpScreenContent(EmptyUnitActionB, EmptyStringConsumer, EmptyUnitActionE, Modifier.fillMaxSize())
    }
}
