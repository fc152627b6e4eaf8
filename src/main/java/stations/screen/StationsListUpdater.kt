/*
 * Callback that stores each received station list as the view model's focusedStation value,
 * replacing the previous one.
 */
package stations.screen

import se.q8.mobileapp.features.stations.domain.model.Station

internal class StationsListUpdater(
    private val viewModel: StationsViewModel,
) : Function1<List<Station>, Unit> {

    override fun invoke(withDistance: List<Station>) {
        viewModel.focusedStation.value = withDistance
    }

}
