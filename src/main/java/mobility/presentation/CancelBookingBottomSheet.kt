/*
 * Shows a bottom sheet asking the user to confirm cancelling the selected upcoming booking. The
 * outer composable connects the stateless content to the view model: closing calls
 * closeBottomSheet and confirming calls doCancelSelectedUpcomingBooking. It also shows a progress
 * dialog driven by the view model's pendingDialog value, which ResetSelectionAction can set to a
 * loading state.
 */
package mobility.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.theme.OmniAppTheme
import ui.components.BottomSheetCloseButton
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import ui.components.RoundedSheetShape
import ui.components.roundedCornerSheet
import ui.components.showProgressAnimationDialog
import se.q8.mobileapp.R
import org.koin.androidx.compose.koinViewModel

/**
 * By default the view model comes from Koin in the store of the given navigation back-stack entry,
 * so anything resolving it from that same entry shares the instance.
 */
@Composable
fun CancelBookingBottomSheet(
  navBackStackEntry: NavBackStackEntry,
  modifier: Modifier = Modifier.Companion,
  values: PaddingValues = PaddingValues(),
  viewModel: MobilityViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    CancelBookingBottomSheetContent(viewModel::closeBottomSheet, viewModel::doCancelSelectedUpcomingBooking, modifier, values)
    showProgressAnimationDialog(viewModel.pendingDialog.value, onDismiss = NoOpAction)
}

/**
 * Holds no state of its own: the close icon and the primary button both call onCloseClick, and
 * only the outline button calls onConfirmClick.
 */
@Composable
fun CancelBookingBottomSheetContent(onCloseClick: () -> Unit, onConfirmClick: () -> Unit, modifier: Modifier = Modifier.Companion, values: PaddingValues = PaddingValues()) {
    Surface(modifier.roundedCornerSheet(), shape = RoundedSheetShape) {
        Column(Modifier.Companion
            .padding(horizontal = 32.dp)
            .padding(top = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            val iconTint = OmniAppTheme.colors.iconTint

            // The 16dp offset pushes the close button into part of the column's 32dp horizontal
            // padding, so it sits nearer the sheet's edge.
            BottomSheetCloseButton(onCloseClick, Modifier.Companion.align(Alignment.End).offset(x = 16.dp), showBackground = false, iconColor = iconTint, backgroundColor = Color.Transparent)

            Text(stringResource(R.string.mobility_details_upcoming_cancel_title), style = OmniAppTheme.typography.heading, modifier = Modifier.Companion.padding(bottom = 40.dp))

            // Together with the title's 40dp bottom padding, this leaves an 80dp gap above the
            // buttons.
            Spacer(Modifier.Companion.height(40.dp))

            val buttonBackground = OmniAppTheme.colors.primary

            // The outline button is the one that confirms the cancellation, and its border uses
            // the theme's primary colour.
            OmniOutlineButton(onConfirmClick, Modifier.Companion.fillMaxWidth().height(56.dp), borderColor = buttonBackground, content = CancelBookingComposables.cancelBookingOutlineButton)

            Spacer(modifier = Modifier.Companion.height(16.dp))

            OmniPrimaryButton(onCloseClick, Modifier.Companion.fillMaxWidth().height(56.dp), content = CancelBookingComposables.cancelBookingPrimaryButton)

            // Adds the caller's bottom inset to a fixed 40dp, so a 24dp inset gives 64dp and keeps
            // the buttons clear of it.
            Spacer(modifier = Modifier.Companion.height(values.calculateBottomPadding() + 40.dp))
        }
    }
}
