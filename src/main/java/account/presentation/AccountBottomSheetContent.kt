/*
 * Composable bottom-sheet content that shows DeleteAccountBottomSheet with padding taken from a
 * shared State.
 */
package account.presentation

import account.delete.DeleteAccountBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

internal class AccountBottomSheetContent(
    private val paddingValues: State<PaddingValues>
) : @Composable (ColumnScope, NavBackStackEntry) -> Unit {

    /**
     * Reading paddingValues.value during composition means a padding change recomposes the sheet;
     * scope and entry go unused.
     */
    @Composable
    override fun invoke(scope: ColumnScope, entry: NavBackStackEntry) =
        DeleteAccountBottomSheet(paddingValues.value)
}
