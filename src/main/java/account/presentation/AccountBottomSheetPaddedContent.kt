/*
 * Composable bottom-sheet content that shows MemberIdBottomSheet full size, using padding from a
 * shared State.
 */
package account.presentation

import account.profile.loggedin.MemberIdBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

internal class AccountBottomSheetPaddedContent(
    private val paddingValues: State<PaddingValues>
) : @Composable (ColumnScope, NavBackStackEntry) -> Unit {

    /**
     * Adds 48 dp of space above the sheet's content on top of the shared padding. The padding is
     * read from the State on each composition, so a new value recomposes the sheet. The column
     * scope and back stack entry are ignored.
     */
    @Composable
    override fun invoke(scope: ColumnScope, entry: NavBackStackEntry) =
        MemberIdBottomSheet(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 48.dp),
            values = paddingValues.value,
        )
}
