/*
 * Shows the phone-number onboarding step by filling the shared onboarding layout with this step's
 * title, description, icon and button text, and passes the button click to the caller.
 */
package app.phonenumber.ui

import androidx.compose.runtime.Composable
import app.onboarding.ui.OnboardingCommonContent
import se.q8.mobileapp.R

@Composable
fun PhoneNumberScreen(
    onAddPhoneNumberClick: () -> Unit
) {
    OnboardingCommonContent(
        buttonTextRes = R.string.add_phone_field_phone_number,
        titleRes = R.string.onboarding_phone_number_subtitle,
        iconRes = R.drawable.onboarding_phone_number,
        descriptionRes = R.string.add_phone_title,
        onClick = onAddPhoneNumberClick
    )
}
