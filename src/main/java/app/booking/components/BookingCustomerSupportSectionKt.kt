/*
 * Shows a customer support card whose click passes the support link URL string resource to the
 * caller's openExternalUrl callback.
 */
package app.booking.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import account.presentation.CustomerSupportCard
import se.q8.mobileapp.R

@Composable
fun BookingCustomerSupportSection(
    openExternalUrl: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The URL is resolved during composition because stringResource can't be called inside the
    // click lambda.
    val url = stringResource(R.string.mobility_details_button_support_link_url)
    CustomerSupportCard(
        modifier = modifier,
        text = R.string.mobility_details_button_support,
        onClick = { openExternalUrl(url) }
    )
}
