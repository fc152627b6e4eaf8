/*
 * Holds reusable composable lambdas for the cancel-booking flow: the bottom sheet content and the
 * text labels for its primary and outline buttons. Each label resolves its string resource at
 * composition time.
 */
package mobility.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.CompositionLocals
import se.q8.mobileapp.R

object CancelBookingComposables {
    /**
     * Both sheet callbacks are no-op objects, so closing or confirming from this sheet triggers
     * nothing.
     */
    val cancelBookingSheet: @Composable () -> Unit = {
        CancelBookingBottomSheetContent(
            onCloseClick = NoOpAction5,
            onConfirmClick = NoOpAction7
        )
    }

    val cancelBookingPrimaryButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.mobility_details_upcoming_cancel_button_cancel))
    }

    /**
     * The confirm label takes the theme's text color from CompositionLocals at composition time.
     */
    val cancelBookingOutlineButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.mobility_details_upcoming_cancel_button_confirm),
            color = CompositionLocals.LocalColors.current.text
        )
    }
}
