/*
 * Holds one shared composable lambda that shows the progress animation.
 */
package app.stations.details

import androidx.compose.runtime.Composable
import ui.components.OmniProgressAnimation

private object StationDetailsSheetSingletons {

    val sheetPreviewLambda: @Composable () -> Unit = {
        OmniProgressAnimation()
    }

}
