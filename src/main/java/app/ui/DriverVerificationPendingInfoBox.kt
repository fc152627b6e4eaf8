/*
 * Composable that shows a pending driver-verification notice as an info alert box with a
 * coffee-break icon, spanning the available width.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.utils.textResource
import se.q8.mobileapp.R
import ui.components.AlertBoxInfo

@Composable
fun DriverVerificationPendingInfoBox(
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first, then fillMaxWidth is chained onto it.
    Box(modifier = modifier.fillMaxWidth()) {
        AlertBoxInfo(
            icon = R.drawable.booking_coffee_break_icon,
            text = textResource(R.string.mobility_setup_label_verification_pending)
        )
    }
}
