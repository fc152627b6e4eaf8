/*
 * Holds one shared composable body for a navigation bottom sheet. It shows details of the closest
 * station, read from the injected ClosestStationHomeScreenFeature. Because it is a val in an
 * object, the same lambda instance is handed out on every use.
 */
package stations.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.stations.details.StationDetailsBottomSheet
import ui.components.EmptyBottomSheet
import ui.components.roundedCornerSheet
import app.stations.home.ClosestStationHomeScreenFeature
import org.koin.compose.koinInject

/**
 * The sheet height is the screen height in dp minus 48 dp, so an 800 dp tall screen gives a 752 dp
 * sheet.
 */
object BottomSheetSingletons {
    val BottomSheetLambda: @Composable ColumnScope.(NavBackStackEntry) -> Unit = {

        val configuration = LocalConfiguration.current
        val closestStationsViewModel = koinInject<ClosestStationHomeScreenFeature>()
        EmptyBottomSheet(closestStationsViewModel.stationState.value.value == null)

        StationDetailsBottomSheet(
            station = closestStationsViewModel.stationState.value.value,
            location = closestStationsViewModel.locationState.value,

            modifier = Modifier
                .fillMaxWidth()
                .roundedCornerSheet()
                .navigationBarsPadding()
                .height(configuration.screenHeightDp.dp - 48.dp)
        )
    }
}
