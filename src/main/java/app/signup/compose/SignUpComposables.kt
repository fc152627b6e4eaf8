/*
 * Holds sign-up UI fragments as composable lambdas stored in properties of a singleton object.
 * Each fragment reads its label from string resources and styles it with OmniAppTheme typography.
 * Because they are fixed values, callers can pass the same instances as slot content for fields
 * and buttons. A preview lambda renders SignUpScreenContent with an idle BankID state, no email
 * error, loading off and empty callbacks.
 */
package app.signup.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import time.UiState

internal object SignUpComposables {
    /**
     * Label for the email field, shown in the theme text colour.
     */
    val emailFieldLambda: @Composable () -> Unit =
        {
            val text = stringResource(R.string.sign_up_field_email)
            Text(
                text = text,
                style = OmniAppTheme.typography.mediumParagraph,
                color = OmniAppTheme.colors.text,
            )
        }

    /**
     * Uses the smaller paragraph style and sets no colour, so the placeholder takes the
     * surrounding content colour.
     */
    val emailPlaceholderLambda: @Composable () -> Unit =
        {
            val placeholder = stringResource(R.string.edit_email_field_placeholder)
            Text(
                text = placeholder,
                style = OmniAppTheme.typography.smallParagraph,
            )
        }

    /**
     * RowScope receiver lets this lambda serve as button content; it sets no colour, so the
     * button's content colour applies.
     */
    val bankIdButtonLambda: @Composable RowScope.() -> Unit =
        {
            val text = stringResource(R.string.sign_up_button_bank_id)
            Text(
                text = text,
                style = OmniAppTheme.typography.mediumParagraphBold,
            )
        }

    /**
     * Unlike the BankID label, this one forces the theme text colour regardless of the button's
     * content colour.
     */
    val externalBankIdButtonLambda: @Composable RowScope.() -> Unit =
        {
            val text = stringResource(R.string.sign_up_button_external_bank_id)
            Text(
                text = text,
                style = OmniAppTheme.typography.mediumParagraphBold,
                color = OmniAppTheme.colors.text,
            )
        }

    // Screen content with an idle state and no-op callbacks
    val signUpPreviewLambda: @Composable () -> Unit =
        {
            SignUpScreenContent(
                bankId = UiState.Idle(null),
                onBackClick = {},
                onSignUpClick = { _, _, _ -> },
                onManualSignUpClick = { _, _ -> },
                onLogInClick = {},
                onOpenUrl = {},
                emailError = "",
                isLoading = false,
                onClearEmailError = {},
            )
        }
}
