/*
 * Holds composable lambdas for the rename-card bottom sheet as single shared instances: the save
 * button label, and a preview of the sheet with a sample card name.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R
import app.theme.AppTypography

object RenameCardBottomSheetSingletons {

    val saveButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.payment_methods_rename_button_save),
            style = AppTypography.current.mediumParagraphBold
        )
    }

    /**
     * Both callbacks do nothing; this is display-only sample content.
     */
    val previewLambda: @Composable () -> Unit = {
        RenameCardBottomSheetContent(
            cardName = "My Visa",
            onSaveClick = {},
            onBackClick = {}
        )
    }
}
