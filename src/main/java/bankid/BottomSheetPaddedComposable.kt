/*
 * Builds the content of the QR code sheet destination from a padding state, as a composable taking
 * the sheet's column scope and back-stack entry.
 */
package bankid

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

import ui.components.roundedCornerSheet

class BottomSheetPaddedComposable(private val state: State<PaddingValues>) : @Composable (ColumnScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(scope: ColumnScope, entry: NavBackStackEntry) {
        // Places the sheet 48 dp below the top with the rounded sheet shape, and passes on the
        // current padding, which recomposes when the state changes.
        ExternalBankIdQrCodeBottomSheet(
            modifier = Modifier.padding(top = 48.dp).roundedCornerSheet(),
            values = state.value,
        )
    }
}
