package ui.rentaladdons

import androidx.compose.runtime.Composable
import app.theme.CompositionLocals.LocalColors
import app.utils.textResource
import ui.components.AlertBoxInfo
import se.q8.mobileapp.R

@Composable
internal fun BookingRefundInfo() {
    AlertBoxInfo(
        text = textResource(R.string.mobility_details_refund),
        icon = R.drawable.booking_refund_icon,
    )
}

/**
 * Same refund message as BookingRefundInfo, but text and background colors come from the current theme
 * instead of AlertBoxInfo's defaults.
 */
@Composable
internal fun renderWhite() {
    AlertBoxInfo(
        text = textResource(R.string.mobility_details_refund),
        icon = R.drawable.booking_refund_icon,
        textColor = LocalColors.current.text,
        backgroundColor = LocalColors.current.base1,
    )
}
