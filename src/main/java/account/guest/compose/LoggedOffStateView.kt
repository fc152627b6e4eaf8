/*
 * Shows a centered prompt for a user who is not logged in: a title, a subtitle, a log-in button
 * and a sign-up line. It holds no state of its own. Both actions go straight to the caller's
 * callbacks, and the caller's modifier is applied only to the outer column.
 */
package account.guest.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import ui.components.OmniPrimaryButton
import ui.components.TextWithClickableEndSection

@Composable
fun LoggedOffStateView(
    onLogInClick: () -> Unit,
    onSignUpClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Arrangement.Center can only center the children vertically if the caller's modifier gives
    // the column more height than its content needs.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.profile_not_logged_title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = OmniAppTheme.typography.titleLarge
        )

        Text(
            text = stringResource(id = R.string.profile_not_logged_subtitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            color = OmniAppTheme.colors.onSurface,
            textAlign = TextAlign.Center,
            style = OmniAppTheme.typography.bodyMedium,
        )

        // Padding comes before the size modifiers, so the 40dp above and 32dp below sit outside
        // the 56dp button height. The button fills the width minus 16dp on each side, and
        // defaultMinSize asks for at least 300dp.
        OmniPrimaryButton(
            onClick = onLogInClick,
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 40.dp,
                    end = 16.dp,
                    bottom = 32.dp,
                )
                .defaultMinSize(minWidth = 300.dp)
                .height(56.dp)
                .fillMaxWidth(),
            content = LoggedOffStateComposables.LogInButtonLambda
        )

        // The clickable string is styled as a link in the primary color and is wired to
        // onSignUpClick. The leading string keeps the on-surface color.
        TextWithClickableEndSection(
            initial = stringResource(id = R.string.log_in_button_sign_up),
            clickable = stringResource(id = R.string.sign_up_title),
            onClick = onSignUpClick,
            style = OmniAppTheme.typography.labelLarge,
            initialColor = OmniAppTheme.colors.onSurface,
            clickableStyle = OmniAppTheme.typography.link,
            clickableColor = OmniAppTheme.colors.primary,
        )
    }
}
