/*
 * Shows a rounded bottom sheet asking the user to confirm ending the active rental, backed by the
 * ActiveBookingViewModel scoped to the navigation back-stack entry. The stateful wrapper turns the
 * close and confirm clicks into view model calls, while the stateless content only lays out the
 * title and two buttons and forwards their clicks. Confirm reads the current rental details from
 * the view model's errorState and hands that rental to the return repository; close sends Up
 * through the user repository. A progress dialog covers the sheet while the view model reports
 * loading.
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
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import activebooking.ActiveBookingViewModel
import activebooking.ConfigureActionsBuilder
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import nav.destination.Up
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import timber.log.Timber
import ui.components.BottomSheetCloseButton
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import ui.components.RoundedSheetShape
import ui.components.roundedCornerSheet
import ui.components.showProgressAnimationDialog

/**
 * The default view model is resolved by Koin from the back-stack entry's store, so it lives as
 * long as that entry does.
 */
@Composable
fun EndRentalBottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    viewModel: ActiveBookingViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    EndRentalBottomSheetContent(
        onCloseClick = {
            viewModel.userRepository.invokeInScope(viewModel.viewModelScope, Up)
        },
        onConfirmClick = {
            val details = viewModel.errorState.value.value
            if (details == null) {
                Timber.w("Attempted to end activeRental which is null!")
            } else {
                viewModel.returnRepository.execute(viewModel.viewModelScope, details.rental, ConfigureActionsBuilder(viewModel))
            }
        },
        modifier,
        values
    )
    // Visibility follows isLoading on each recomposition, and the empty onDismiss means dismiss
    // requests do nothing.
    showProgressAnimationDialog(viewModel.isLoading.value, onDismiss = {})
}

/**
 * Both the corner close icon and the cancel button call onCloseClick, so they behave the same.
 */
@Composable
fun EndRentalBottomSheetContent(
    onCloseClick: () -> Unit,
    onConfirmClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues()
) {
    Surface(
        modifier = modifier.roundedCornerSheet(),
        shape = RoundedSheetShape
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .padding(top = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BottomSheetCloseButton(
                modifier = Modifier
                    .align(Alignment.End)
                    .offset(x = 16.dp),
                onClick = onCloseClick,
                showBackground = false,
                iconColor = colors.icon,
                backgroundColor = Color.Transparent
            )
            Text(
                text = stringResource(R.string.mobility_details_active_end_title),
                style = typography.title,
                modifier = Modifier.padding(bottom = 40.dp)
            )
            // Together with the title's 40dp bottom padding this leaves an 80dp gap before the
            // buttons.
            Spacer(Modifier.height(40.dp))
            OmniOutlineButton(
                onClick = onConfirmClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                contentColor = colors.accent
            ) {
                Text(text = stringResource(R.string.mobility_details_active_end_confirm))
            }
            Spacer(Modifier.height(16.dp))
            OmniPrimaryButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                Text(text = stringResource(R.string.mobility_details_active_end_cancel))
            }
            // Adds the caller's bottom padding to the 40dp margin, for example a 24dp inset gives
            // 64dp.
            Spacer(Modifier.height(values.calculateBottomPadding() + 40.dp))
        }
    }
}
