/*
 * Holds the stations screen's Compose state and, when built, passes itself to each injected use
 * case along with a callback object that wraps it. The state fields are public and mutable so
 * those callbacks, such as StationsListUpdater2 through ListFlowConfigurer, can write results
 * back, and screens read them directly. Property initializers run before the init block, so every
 * state exists by the time any use case is wired.
 */
package stations.screen

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.stations.filter.FilterGroupsAction
import app.stations.filter.FilterStationsUseCase
import app.stations.filter.StationsAction
import app.stations.flow.StationsFlow
import app.station.RecentStationListUseCase
import app.station.StationListUseCase
import app.station.StationUseCase
import app.station.StringUseCase
import se.q8.mobileapp.features.stations.domain.model.Station
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup
import time.UiState
import timber.log.Timber

class StationsViewModel(
    filterGroupsAction: FilterGroupsAction,
    val stationRepository: FilterStationsUseCase,
    stationsAction: StationsAction,
    val fetchUseCase: StationsFlow,
    stringUseCase: StringUseCase,
    recentStationListUseCase: RecentStationListUseCase,
    stationListUseCase: StationListUseCase,
    val selectedStation: StationUseCase,
) : ViewModel() {
    val stationsState = mutableStateOf<List<StationFilterGroup>>(emptyList())
    val loadingState = mutableStateOf<UiState<List<Station>>>(UiState.Empty())
    val errorState = mutableStateOf<UiState<List<Station>>>(UiState.Empty())
    val searchQuery = mutableStateOf("")
    val stationList = mutableStateOf<List<Station>>(emptyList())
    val focusedStation = mutableStateOf<List<Station>>(emptyList())
    /**
     * Recomputed when loadingState changes, falling back to an empty list through valueOr.
     */
    val searchResults = derivedStateOf { loadingState.value.valueOr(emptyList()) }
    /**
     * This is always a Content state, even for an empty focusedStation list, so readers never see
     * Empty here.
     */
    val stationDetails = derivedStateOf { UiState.Content(focusedStation.value) }

    init {
        Timber.d("Will init.")
        // Passes viewModelScope, which is cancelled when this view model is cleared.
        fetchUseCase.launch(viewModelScope, StationsViewModelBinder(this))
        filterGroupsAction.observe(this, AppliedFiltersConfigurer(this))
        stationsAction.observe(this, StationsConfig(this))
        stringUseCase.observe(this, StationsRouteConfig(this))
        recentStationListUseCase.observe(this, ListFlowConfigurer(this))
        stationListUseCase.observe(this, RequestConfigurer(this))
        Timber.d("Did init.")
    }
}
