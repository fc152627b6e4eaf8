/*
 * Renders the data loss warning bottom sheet as sheet content for a navigation entry, reading the
 * current padding from state on each composition. It passes the entry on, so the sheet's default
 * view model is scoped to that back stack entry.
 */
package app.migration.bankid

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import ui.components.roundedCornerSheet

/** Shows the bottom sheet that warns the user about data loss during the migration. */
class MigrationDataLossWarningSheetContent(
    private val paddingValues: State<PaddingValues>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope, entry: NavBackStackEntry) {
        MigrationViaBankIdDataLossWarningBottomSheet(
            modifier = with(scope) {
                // Full width first, then roundedCornerSheet, built inside the ColumnScope
                // receiver.
                Modifier
                    .fillMaxWidth()
                    .roundedCornerSheet()
            },
            paddingValues = paddingValues.value,
            navBackStackEntry = entry
        )
    }
}
