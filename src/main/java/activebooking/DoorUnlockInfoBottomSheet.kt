/*
 * Shows a bottom sheet explaining how to unlock a rented vehicle's door. The stateful entry point
 * resolves a view model from the given back-stack entry and passes a close callback to a stateless
 * content composable, which renders the layout. The corner close button and the confirm button
 * both call that same callback, so closing either way navigates Up through the view model's scope.
 */
package activebooking

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.theme.OmniAppTheme
import nav.destination.Up
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import ui.components.BottomSheetCloseButton
import ui.components.OmniPrimaryButton
import ui.components.RoundedSheetShape
import ui.components.roundedCornerSheet

/**
 * Bottom sheet which instructs the user on how to unlock the door when renting a vehicle.
 */
@Composable
fun DoorUnlockInfoBottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
) {
    // Passing navBackStackEntry as the store owner ties the view model's lifetime to that
    // back-stack entry.
    val viewModel: ActiveRentalViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
    // The close action navigates Up in viewModelScope.
    DoorUnlockInfoBottomSheetContent(
        onCloseClick = {
            viewModel.resources.invokeInScope(viewModel.viewModelScope, Up)
        },
        modifier = modifier,
    )
}

/**
 * This layout takes only a close callback, so it can be rendered without a view model.
 */
@Composable
fun DoorUnlockInfoBottomSheetContent(
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.roundedCornerSheet(),
        shape = RoundedSheetShape,
    ) {
        // navigationBarsPadding is applied after the fixed paddings, which keeps the content above
        // the system navigation bar.
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .padding(top = 16.dp)
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The button is aligned to the column's end and offset 16dp to the right, so it sits
            // in the 32dp horizontal padding instead of flush with the text edge.
            BottomSheetCloseButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .align(Alignment.End)
                    .offset(16.dp),
                showBackground = false,
                iconColor = OmniAppTheme.colors.icon,
                backgroundColor = Color.Transparent,
            )

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.mobility_details_active_unlock_info_title),
                textAlign = TextAlign.Center,
                style = OmniAppTheme.typography.title,
            )

            // The 56dp bottom padding separates the subtitle from the primary button below it.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 8.dp,
                        bottom = 56.dp,
                    ),
                text = stringResource(R.string.mobility_details_active_unlock_info_subtitle),
                textAlign = TextAlign.Center,
                style = OmniAppTheme.typography.body,
                color = OmniAppTheme.colors.secondaryText,
            )

            // This button uses the same onCloseClick as the corner button. requiredHeight fixes
            // its height at 56dp regardless of incoming constraints, and the 40dp bottom padding
            // lies outside that height.
            OmniPrimaryButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 40.dp)
                    .requiredHeight(56.dp),
                content = { Text(text = stringResource(R.string.mobility_details_active_unlock_info_got_it)) },
            )
        }
    }
}
