/*
 * Draws the add-fleet-card bottom sheet for one navigation entry. It passes in the entry source
 * parsed from the entry's arguments, a height just under the screen and the current padding read
 * from shared state.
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
import ui.components.roundedCornerSheet

internal class EntrySourceBottomSheet(private val paddingValues: State<PaddingValues>) {

  @Composable
  operator fun invoke(scope: ColumnScope, entry: NavBackStackEntry) {
    val screenConfig = LocalConfiguration.current

    // If the entry lacks a valid entrySource, getEntrySource throws and this sheet is not
    // composed. The height is the screen height minus 48dp, the same as the rename sheet.
    AddFleetCardBottomSheet(
      entrySource = EntrySourceArgs.getEntrySource(entry),
      modifier = Modifier
        .roundedCornerSheet()
        .fillMaxWidth()
        .height(screenConfig.screenHeightDp.dp - 48.dp),
      innerPaddingValues = paddingValues.value
    )
  }
}
