package stations.screen

class StationsListUpdater2(
    private val viewModel: StationsViewModel,
) : (List<StationListStation>) -> Unit {
    override fun invoke(stations: List<StationListStation>) {
        // Replaces the whole list; an empty result clears shown stations.
        viewModel.stationList.value = stations
    }
}
