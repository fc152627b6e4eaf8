/*
 * Provides composable lambdas for the end-rental flow: the bottom sheet content and the text
 * labels for its primary and outline buttons. Strings are resolved from resources during
 * composition.
 */
package mobility.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.CompositionLocals
import se.q8.mobileapp.R

object EndRentalComposables {
    /**
     * Close and confirm are wired to no-op objects, so neither button acts from this sheet.
     */
    val endRentalSheet: @Composable () -> Unit = {
        EndRentalBottomSheetContent(
            onCloseClick = NoOpAction9,
            onConfirmClick = NoOpAction11
        )
    }

    val endRentalPrimaryButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.mobility_details_active_end_button_cancel))
    }

    /**
     * The confirm label reads the current theme text color.
     */
    val endRentalOutlineButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.mobility_details_active_end_button_confirm),
            color = CompositionLocals.LocalColors.current.text
        )
    }
}
