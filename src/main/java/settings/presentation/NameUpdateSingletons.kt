/*
 * Holds Compose lambdas for the name-update sheet. They are stored in object vals, so each one is
 * created once and the same instance is reused on every reference.
 */
package settings.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R

object NameUpdateSingletons {

    /**
     * Save button label for the sheet, read from the edit_email_button_save string.
     */
    val NameSaveLambda: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.edit_email_button_save))
    }

    /**
     * Preview with fixed first and last names and handlers taken from shared callback objects.
     */
    val NamePreviewLambda: @Composable (() -> Unit) = {
        NameUpdateBottomSheetContent(
            firstName = "John",
            lastName = "Doe",
            onFirstNameChange = NoOpStringHandler,
            onLastNameChange = NoOpStringCallback2.instance,
            onSaveClick = NoOpCallback.instance,
            onCloseClick = NoOpUnitAction.instance,
        )
    }
}
