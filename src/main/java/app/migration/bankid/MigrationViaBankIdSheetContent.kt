/*
 * Renders the external Bank ID QR code bottom sheet as sheet content, with the current padding
 * read from state on each composition.
 */
package app.migration.bankid

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import ui.components.roundedCornerSheet

class MigrationViaBankIdSheetContent(
    private val paddingValues: State<PaddingValues>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope, entry: NavBackStackEntry) {
        ExternalBankIdQrCodeBottomSheet(
            modifier = with(scope) {
                // The top padding comes first, so roundedCornerSheet applies to the area below the
                // 48 dp gap.
                Modifier
                    .padding(top = 48.dp)
                    .roundedCornerSheet()
            },
            paddingValues = paddingValues.value
        )
    }
}
