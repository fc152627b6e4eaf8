/*
 * Groups fixed composable lambdas for the onboarding welcome content, all with click handlers that
 * do nothing, plus two empty lambdas.
 */
package app.onboarding.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R

/**
 * Composable lambdas for onboarding
 */
private object OnboardingCommonComposables {
    /**
     * Shows the welcome title, subtitle, branded icon and start button text from resources, sized
     * by whatever holds the lambda.
     */
    val OnboardingWelcomeLambda: @Composable () -> Unit = {
        OnboardingCommonContent(
            titleRes = R.string.onboarding_welcome_title,
            descriptionRes = R.string.onboarding_welcome_subtitle,
            iconRes = R.drawable.onboarding_welcome_branded,
            buttonTextRes = R.string.onboarding_welcome_button_start,
            onClick = {}
        )
    }

    /**
     * Shows the same content as the lambda above, placed in a Column that is 300 dp tall.
     */
    val OnboardingWelcomeColumnLambda: @Composable () -> Unit = {
        Column(modifier = Modifier.height(300.dp)) {
            OnboardingCommonContent(
                titleRes = R.string.onboarding_welcome_title,
                descriptionRes = R.string.onboarding_welcome_subtitle,
                iconRes = R.drawable.onboarding_welcome_branded,
                buttonTextRes = R.string.onboarding_welcome_button_start,
                onClick = {}
            )
        }
    }

    /**
     * Both placeholder lambdas emit no UI.
     */
    val OnboardingPlaceholderLambda: @Composable () -> Unit = {}
    val OnboardingPlaceholderSecondLambda: @Composable () -> Unit = {}
}
