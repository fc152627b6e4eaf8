/*
 * Builds the onboarding membership step from the shared onboarding layout, with an underlined
 * tappable about link on top and the terms box below. It holds no state: each of its three
 * callbacks is passed straight down, so the caller decides what each tap does.
 */
package app.onboarding.membership

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.onboarding.ui.OnboardingCommonContent
import app.signup.compose.TermsAndConditionsAlertBox
import app.theme.AppTypography

@Composable
fun MembershipScreen(
    onBecomeMemberClick: () -> Unit,
    onAboutMessageClick: () -> Unit,
    onUrlClick: (String) -> Unit,
) {
    // Resource IDs, not resolved strings, are handed over, so the shared layout loads text and
    // icon itself; its main button fires onBecomeMemberClick.
    OnboardingCommonContent(
        titleRes = R.string.onboarding_membership_title,
        descriptionRes = R.string.onboarding_membership_subtitle,
        iconRes = R.drawable.onboarding_membership,
        buttonTextRes = R.string.onboarding_membership_button_subscribe,
        onClick = onBecomeMemberClick,
        topContent = { SubMessage(onAboutMessageClick) },
        bottomContent = { MembershipTerms(onUrlClick) },
    )
}

@Composable
fun MembershipTerms(onUrlClick: (String) -> Unit) {
    TermsAndConditionsAlertBox(
        onUrlClick = onUrlClick,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
    )
}

/**
 * The no-op default for onClick lets the preview render without arguments.
 */
@Composable
@Preview(showBackground = true)
fun SubMessage(onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = stringResource(R.string.onboarding_membership_button_about),
            modifier = Modifier.clickable { onClick() }.padding(top = 12.dp),
            style = AppTypography.current.mediumParagraph,
            textDecoration = TextDecoration.Underline,
        )
    }
}
