/*
 * Copies each station result, including null, into a Compose state so that composables reading it
 * recompose with the new value.
 */
package app.stations.details

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.stations.domain.model.Station

internal class StationStateSetter(private val stationState: MutableState<Station?>) : (Station?) -> Unit {
    override fun invoke(result: Station?) {
        stationState.value = result
    }
}
