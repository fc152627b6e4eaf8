/*
 * Builds the onboarding welcome screen by filling the shared onboarding layout with the welcome
 * title, subtitle, branded icon and start button text, and passing button clicks to
 * onContinueClick.
 */
package onboarding.welcome

import androidx.compose.runtime.Composable
import app.onboarding.ui.OnboardingCommonContent
import se.q8.mobileapp.R

@Composable
fun WelcomeScreen(
    onContinueClick: () -> Unit,
) {
    OnboardingCommonContent(
        titleRes = R.string.onboarding_welcome_title,
        descriptionRes = R.string.onboarding_welcome_subtitle,
        iconRes = R.drawable.onboarding_welcome_branded,
        buttonTextRes = R.string.onboarding_welcome_button_start,
        onClick = onContinueClick
    )
}
