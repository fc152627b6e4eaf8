/*
 * Replaces the view model's stationList with each list it receives, so Compose readers of that
 * state see the new list.
 */
package stations.screen

import se.q8.mobileapp.features.stations.domain.model.Station
class StationsListUpdater2(
    private val viewModel: StationsViewModel,
) : (List<Station>) -> Unit {
    override fun invoke(stations: List<Station>) {
        viewModel.stationList.value = stations
    }
}
