package mobility.account.setup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.fillMaxSize
import se.q8.mobileapp.R

/**
 * Each lambda is created once with this object and reused. lambda2 passes no-op callbacks to
 * WelcomeBackScreen.
 */
internal object WelcomeBackComposableSingletons {
    // Content of the next button.
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.mobility_onboarding_continue_button_next))
    }

    // Welcome back screen with no-op callbacks, filling the available space.
    val lambda2: @Composable () -> Unit = {
        WelcomeBackScreenContent(EmptyUnitActionF, {}, Modifier.fillMaxSize())
    }
}
