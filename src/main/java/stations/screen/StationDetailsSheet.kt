/*
 * Builds the content lambda for the station details bottom sheet destination. It reads the station
 * id from the back stack entry and sizes the sheet from the screen height and the shared bottom
 * padding.
 */
package stations.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.stations.details.StationDetailsBottomSheet
import ui.components.roundedCornerSheet

internal fun StationDetailsSheet(
    paddingValues: State<PaddingValues>,
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
    val stationId = navBackStackEntry.arguments?.getLong("stationId") ?: -1L
    val config = LocalConfiguration.current
    StationDetailsBottomSheet(
        modifier = Modifier
            .fillMaxWidth()
            .roundedCornerSheet()
            .padding(bottom = paddingValues.value.calculateBottomPadding())
            .height(config.screenHeightDp.dp - 48.dp),
        stationId = stationId
    )
}
