/*
 * Holds Compose lambdas for the email-update sheet, created once as object vals and reused.
 */
package settings.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R

object SaveButtonSingletons {
    /**
     * Save button label read from the edit_email_button_save string.
     */
    val SaveButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.edit_email_button_save))
    }
    /**
     * Error-state preview: a malformed address with its error text, and handlers whose bodies are
     * all empty.
     */
    val ErrorPreviewLambda: @Composable (() -> Unit) = {
        EmailUpdateBottomSheetContent(
            email = "abc@",
            emailError = "Invalid email",
            onEmailChange = NoOpStringCallback,
            onSaveClick = NoOpAction,
            onCloseClick = ResetAction
        )
    }
}
