/*
 * Defines composable lambdas that draw the receipt bottom sheet with fixed sample data. The sheet
 * samples share one timestamp line, a total of 123.45 in SEK, empty share and close handlers, and
 * the rounded-corner sheet modifier. They differ in payment method, title and second line, so
 * comparing them shows how only those arguments change the sheet. Three use the fuel title and one
 * uses the mobility title. A separate lambda draws just the share label.
 */
package app.history.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import payments.usecase.SamplePaymentMethods
import se.q8.mobileapp.R
import time.UiText
import ui.components.roundedCornerSheet

object ReceiptSheetComposables {

    /**
     * Draws only the share label text; the RowScope receiver means it can be called only inside a
     * row-scoped slot.
     */
    val shareButtonLambda: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.payment_receipt_button_share))
    }

    /**
     * Bank card sample whose second line is longer than the fleet card sample's, otherwise
     * matching it.
     */
    val bankCardLambda: @Composable () -> Unit = @Composable {
        ReceiptBottomSheetContent(
            title = UiText.Dynamic(R.string.fuel_title),
            paymentMethod   = SamplePaymentMethods.sampleBankCard,
            firstLine = "23 Nov 2022, 18:12",
            secondLine = "Magic Station, City With Long Name",
            total = 123.45,
            currency        = "SEK",
            onShareReceiptClick = { },
            onCloseClick = { },
            modifier        = Modifier.roundedCornerSheet()
        )
    }

    /**
     * Fleet card sample, the same as the bank card one apart from the payment method and the
     * shorter second line.
     */
    val fleetCardLambda: @Composable () -> Unit = @Composable {
        ReceiptBottomSheetContent(
            title = UiText.Dynamic(R.string.fuel_title),
            paymentMethod   = SamplePaymentMethods.sampleFleetCard,
            firstLine = "23 Nov 2022, 18:12",
            secondLine = "Magic Station, City",
            total = 123.45,
            currency        = "SEK",
            onShareReceiptClick = { },
            onCloseClick = { },
            modifier        = Modifier.roundedCornerSheet()
        )
    }

    /**
     * The only sample that passes null for secondLine, so it shows the sheet without that text.
     */
    val applePayLambda: @Composable () -> Unit = @Composable {
        ReceiptBottomSheetContent(
            title = UiText.Dynamic(R.string.fuel_title),
            paymentMethod   = SamplePaymentMethods.sampleApplePay,
            firstLine = "23 Nov 2022, 18:12",
            secondLine = null,
            total = 123.45,
            currency        = "SEK",
            onShareReceiptClick = { },
            onCloseClick = { },
            modifier        = Modifier.roundedCornerSheet()
        )
    }

    /**
     * Uses the mobility title and passes showShareButton as false explicitly; the other samples keep the
     * default.
     */
    val mobilityLambda: @Composable () -> Unit = @Composable {
        ReceiptBottomSheetContent(
            title = UiText.Dynamic(R.string.mobility_title),
            paymentMethod   = SamplePaymentMethods.sampleBankCard,
            firstLine = "23 Nov 2022, 18:12",
            secondLine = "Magic Station, City",
            total = 123.45,
            currency        = "SEK",
            onShareReceiptClick = { },
            onCloseClick = { },
            modifier        = Modifier.roundedCornerSheet(),
            showShareButton = false
        )
    }
}
