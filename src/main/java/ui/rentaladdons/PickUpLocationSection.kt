/*
 * Renders a pick-up location card: a section title, the given address and a navigate button,
 * stacked top to bottom in a left-aligned column inside an OmniSection. The caller's modifier goes
 * only to the outer OmniSection, so the inner 16 dp padding stays fixed whatever the caller
 * passes. The click callback is handed straight to NavigateButton, and the composable keeps no
 * state of its own.
 */
package ui.rentaladdons

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.components.NavigateButton
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import ui.components.OmniSection
import se.q8.mobileapp.R

@Composable
internal fun PickUpLocationSection(
    address: String,
    onNavigateClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OmniSection(modifier = modifier) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.mobility_setup_details_location_title),
                modifier = Modifier.padding(bottom = 8.dp),
                color = colors.text,
                style = typography.sectionTitle,
            )

            // The address is shown verbatim, with no formatting or fallback, in the secondary text
            // color.
            Text(
                text = address,
                modifier = Modifier.padding(bottom = 16.dp),
                color = colors.secondaryText,
                style = typography.body,
            )
            NavigateButton(onNavigateClick)
        }
    }
}
