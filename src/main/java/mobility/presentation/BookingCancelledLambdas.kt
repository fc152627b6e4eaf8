/*
 * Two composable lambdas for the booking-cancelled screen: a close-button label and a sample
 * render of the screen content.
 */
package mobility.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R

object BookingCancelledLambdas {

    /**
     * The RowScope receiver lets this be passed to any row-scoped content slot, such as a
     * button's.
     */
    val closeButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.mobility_cancel_confirmation_button_close))
    }

    /**
     * Renders the content with a fixed example address, a callback that does nothing and 32 dp
     * padding.
     */
    val emailLambda: @Composable () -> Unit = {
        BookingCancelledScreenContent("user@mail.example", { }, Modifier.padding(32.dp))
    }
}
