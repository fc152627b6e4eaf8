/*
 * Holds the labels of the two warning buttons as composable RowScope lambdas, each drawing a bold
 * medium-paragraph Text from a string resource. As vals of an object, each lambda is created once,
 * and the same instance is passed on every recomposition.
 */
package app.migration.warning

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R
import app.theme.AppTypography

internal object DataLossWarningSingletons {

    val CancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.migrate_warning_button_cancel),
            style = AppTypography.current.mediumParagraphBold,
        )
    }

    val ConfirmButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.migrate_warning_button_confirm),
            style = AppTypography.current.mediumParagraphBold,
        )
    }
}
