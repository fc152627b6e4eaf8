/*
 * Label content for a row-scoped slot, such as a button, showing the view-cars string resource.
 */
package mobility.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

val ViewCarsButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = se.q8.mobileapp.R.string.mobility_bookings_button_view_cars))
}
