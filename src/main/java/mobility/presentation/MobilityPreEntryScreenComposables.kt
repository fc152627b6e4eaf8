/*
 * Compose UI for the rental pre-entry content: a card body stacks a title, a subtitle and a
 * labelled booking action from the top with 16 dp padding. A private wrapper fills the screen with
 * MobilityPreEntryScreenContent and passes three empty lambdas.
 */
package mobility.presentation

import time.UiText
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R

@Composable
internal fun PreEntryCardContent() {
    Column(
        modifier = Modifier.padding(all = 16.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = stringResource(id = R.string.rent_website_title),
            style = OmniAppTheme.typography.h4,
        )
        // Padding of 10 dp above and 16 dp below separates the subtitle from the title and from
        // the action label.
        Text(
            text = stringResource(id = R.string.rent_website_subtitle),
            modifier = Modifier.padding(top = 10.dp, bottom = 16.dp),
            color = OmniAppTheme.colors.onSurface,
            style = OmniAppTheme.typography.body,
        )
        // The label is passed as a resource id wrapped in UiText.Dynamic instead of being resolved
        // here with stringResource like the two texts above.
        ActionIconWithLabel(label = UiText.Dynamic(R.string.rent_website_label_book))
    }
}

@Composable
private fun PreEntryScreenContent() {
    // The three positional arguments are empty lambdas, so any callbacks the content raises do
    // nothing here.
    MobilityPreEntryScreenContent(
        {},
        {},
        {},
        modifier = Modifier.fillMaxSize(),
    )
}
