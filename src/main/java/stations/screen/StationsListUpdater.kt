package stations.screen

import stationmodel.StationWithDistance

internal class StationsListUpdater2(
    private val viewModel: StationsViewModel,
) : Function1<List<StationWithDistance>, Unit> {

    /**
     * The whole list replaces focusedStation's previous value.
     */
    override fun invoke(withDistance: List<StationWithDistance>) {
        viewModel.focusedStation.value = withDistance
    }

}
