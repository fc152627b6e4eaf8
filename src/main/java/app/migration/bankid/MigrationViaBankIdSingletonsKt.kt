/*
 * Composable row contents for two buttons. The primary one shows the update label, and the
 * outlined one shows the external BankID label.
 */
package app.migration.bankid

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography
import se.q8.mobileapp.R

val primaryButtonLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(R.string.migrate_update_button_update))
}
/**
 * Colour and bold paragraph style come from the current theme locals.
 */
val outlineButtonLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(R.string.migrate_update_button_external_bank_id), color = LocalColors.current.text, style = AppTypography.current.mediumParagraphBold)
}
