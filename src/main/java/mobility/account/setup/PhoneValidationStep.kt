/*
 * Shows the phone-verification step of account setup: a title, a subtitle with the given telephone
 * number, a three-character code entry, a resend link and a Next button. The entered code is held
 * in saveable state, and the code entry updates it on each change. The code reaches onNextClick
 * only through the button, which stays disabled until exactly three characters are present. The
 * lower part scrolls within the space left below the texts, and the caller's bottom padding is
 * added after the button.
 */
package mobility.account.setup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import ui.components.CodeVerificationComponent
import ui.components.OmniPrimaryButton

@Composable
fun PhoneValidationStep(
    telephoneNumber: String,
    onResendCodeClick: () -> Unit,
    onNextClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues =PaddingValues(),
) {
    // Saveable state keeps the typed code across recomposition and configuration changes. It
    // starts empty, so Next begins disabled.
    var code: String by rememberSaveable { mutableStateOf("") }

    val scrollState = rememberScrollState()
    Column(modifier = modifier.padding(top = 16.dp), verticalArrangement = Arrangement.Top) {
        Text(
            text = stringResource(R.string.mobility_onboarding_verify_phone_title),
            style = OmniAppTheme.typography.headline,
        )

        Text(
            text = stringResource(R.string.mobility_onboarding_verify_phone_subtitle, telephoneNumber),
            color = OmniAppTheme.colors.secondaryText,
            modifier = Modifier.padding(top = 16.dp, bottom = 90.dp),
            style = OmniAppTheme.typography.body,
        )

        // weight(1f) gives this column the height left after the two texts, and verticalScroll
        // lets its content overflow that height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
        ) {
            // The length 3 here must match the isComplete check below. Each change replaces code
            // with the component's current value.
            CodeVerificationComponent(
                codeLength = 3,
                onCodeChanged = { code = it },
                modifier = Modifier.align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            )

            // Tapping this text only invokes onResendCodeClick; the code already typed is not
            // cleared.
            Text(
                text = stringResource(R.string.mobility_onboarding_verify_phone_button_resend),
                color = OmniAppTheme.colors.secondaryText,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 48.dp, bottom = 40.dp)
                    .clickable(onClick = onResendCodeClick),
                style = OmniAppTheme.typography.body,
            )
            Spacer(Modifier.weight(1f))

            // For example, a two-character code keeps the button disabled and three characters
            // enable it; this must stay equal to codeLength above.
            val isComplete = code.length == 3
            OmniPrimaryButton(
                onClick = { onNextClick(code) },
                enabled = isComplete,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                Text(
                    text = stringResource(R.string.mobility_onboarding_verify_phone_button_next),
                    style = OmniAppTheme.typography.body
                )
            }
            // Leaves room for the caller's bottom inset plus 40dp below the button; for example,
            // 24dp of bottom padding gives a 64dp spacer.
            Spacer(Modifier.height(values.calculateBottomPadding() + 40.dp))
        }
    }
}
