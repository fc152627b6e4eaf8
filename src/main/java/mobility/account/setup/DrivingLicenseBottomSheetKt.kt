/*
 * Shows the driving-licence bottom sheet. The entry composable gets the view model scoped to the
 * navigation back-stack entry and passes its closeBottomSheet as the close callback to a stateless
 * composable. That composable draws a rounded Surface and puts the sheet body inside it.
 */
package mobility.account.setup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import org.koin.androidx.compose.navigation.koinNavViewModel
import ui.components.RoundedSheetShape

@Composable
internal fun DrivingLicenseBottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(),
    viewModel: MobilityViewModel = koinNavViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    DrivingLicenseBottomSheetContent(
        padding = padding,
        modifier = modifier,
        onCloseClick = viewModel::closeBottomSheet
    )
}

@Composable
fun DrivingLicenseBottomSheetContent(
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues()
) {
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape
    ) {
        // The named arguments state and onClose select another overload, so this call is not
        // recursion; the padding is passed on as state.
        DrivingLicenseBottomSheetContent(
            state = padding,
            onClose = onCloseClick
        )
    }
}
