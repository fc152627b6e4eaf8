/*
 * Provides two composable lambdas, a log-in button label and a guest onboarding bottom sheet, and
 * each delegates to a private object's composable invoke. The sheet gets a rounded-corner
 * modifier. Its close and sign-up callbacks are empty objects, so tapping them here does nothing,
 * and the log-in callback is NoOpAction.
 */
package mobility.account.setup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R
import ui.components.roundedCornerSheet

object OnboardingGuestSheetComposables {

    private object LogInButtonContent {

        @Composable
        operator fun invoke() {
            Text(text = stringResource(R.string.log_in_button_default))
        }
    }

    private object OnboardingGuestSheetContent {

        @Composable
        operator fun invoke() {
            OnboardingGuestBottomSheetContent(
                modifier = Modifier.roundedCornerSheet(),
                onCloseClick = NoOpCallback2,
                onSignUpClick = NoOpDismissAction,
                onLogInClick = NoOpAction,
            )
        }
    }

    /**
     * The RowScope receiver matches the content slot type that Material buttons take.
     */
    val guestLogInButtonContent: @Composable RowScope.() -> Unit = {
        LogInButtonContent()
    }

    val guestSheetContent: @Composable () -> Unit = {
        OnboardingGuestSheetContent()
    }
}
