/*
 * Label content for a row-scoped slot, such as a button, showing the close string from the
 * rental-end confirmation resources.
 */
package mobility.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

val RentalEndedCloseButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = se.q8.mobileapp.R.string.mobility_end_confirmation_button_close))
}
