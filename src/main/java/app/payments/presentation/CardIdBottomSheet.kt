/*
 * Draws the rename-card bottom sheet for one navigation entry. It reads the card id from the
 * entry's arguments and sizes the sheet to just under the screen height. It passes in the current
 * padding from shared state and gets its view model through a store owner tied to that entry.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import navigation.rememberViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import ui.components.roundedCornerSheet

internal class CardIdBottomSheet(private val paddingValues: State<PaddingValues>) {

  @Composable
  operator fun invoke(scope: ColumnScope, entry: NavBackStackEntry) {
    val screenConfig = LocalConfiguration.current
    // Throws a NullPointerException when the entry has no arguments or no cardId string. This
    // destination can only be reached through a route that fills that argument.
    val arg = entry.arguments?.getString(EntrySourceArgs.cardIdArg.name)!!

    // The sheet is 48dp shorter than the screen, so an 800dp-tall screen gives a 752dp sheet.
    // Reading paddingValues.value here makes a change to that state recompose the sheet.
    RenameCardBottomSheet(
      cardId = arg,
      modifier = Modifier
        .roundedCornerSheet()
        .fillMaxWidth()
        .height(screenConfig.screenHeightDp.dp - 48.dp),
      values = paddingValues.value,
      // The list's view model, which holds the card to rename.
      viewModel = koinViewModel(viewModelStoreOwner = rememberViewModelStoreOwner(entry))
    )
  }
}
