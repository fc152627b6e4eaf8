/*
 * Provides two composable lambdas: a start-button label read from string resources, and the
 * onboarding screen wired to callbacks that ignore their calls.
 */
package mobility.account.setup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R

object OnboardingComposables {
    /**
     * Declared on RowScope, so it can be passed wherever a row content lambda is expected.
     */
    val onboardingStartButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.mobility_onboarding_welcome_button_start)
        )
    }
    /**
     * The onboarding content with do-nothing handlers.
     */
    val onboardingScreenContent: @Composable () -> Unit = {
        OnboardingScreenContent(
            NoOpSecondAction,
            TextInputHandler,
            NoOpCallback
        )
    }
}
