package mobility.account.setup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Re-runs the driving license bottom sheet with the captured arguments.
@Composable
fun DrivingLicenseBottomSheetWrapper(
    onClose: () -> Unit,
    modifier: Modifier,
    state: PaddingValues
) {
    // Arguments are passed by position, so their order must match DrivingLicenseBottomSheetContent's
    // parameters.
    DrivingLicenseBottomSheetContent(onClose, modifier, state)
}
