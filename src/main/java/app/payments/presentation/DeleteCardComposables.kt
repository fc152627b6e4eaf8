/*
 * Holds the two button labels for the delete-card dialog as RowScope composable lambdas. Each
 * shows a localized string in the mediumParagraph style, read from LocalTypography at composition
 * time.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R
import app.theme.AppTypography.LocalTypography
object DeleteCardComposables {

    /**
     * These are object-level vals, so callers pass the same lambda instance on every recomposition
     * instead of creating a new one each time.
     */
    val confirmButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.payment_methods_delete_button_confirm),
            style = LocalTypography.current.mediumParagraph
        )
    }

    val cancelButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.payment_methods_delete_button_cancel),
            style = LocalTypography.current.mediumParagraph
        )
    }
}
