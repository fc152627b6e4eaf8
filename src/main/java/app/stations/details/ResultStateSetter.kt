/*
 * Stores each opening status it receives into a Compose state, replacing the old value, so
 * composables that read that state recompose.
 */
package app.stations.details

import androidx.compose.runtime.MutableState
import stationmodel.OpeningStatus

internal class ResultStateSetter(private val resultState: MutableState<OpeningStatus?>) :
    (OpeningStatus) -> Unit {
    override fun invoke(result: OpeningStatus) {
        resultState.value = result
    }
}
