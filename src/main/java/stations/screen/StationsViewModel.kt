package stations.screen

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
import timber.log.Timber

class StationsViewModel(
    filterGroupsAction: FilterGroupsAction,
    val stationRepository: FilterStationsUseCase,
    stationsAction: StationsAction,
    val fetchUseCase: StationsFlow,
    stringUseCase: StringUseCase,
    recentStationListUseCase: RecentStationListUseCase,
    stationListUseCase: StationListUseCase,
    val mapUseCase: StationUseCase,
) : ViewModel() {
    /**
     * All states start empty, so the screen shows nothing until the first results arrive.
     */
    val stationsState = mutableStateOf<List<StationsFilterGroup>>(emptyList())
    val loadingState = mutableStateOf<Any?>(null)
    val errorState = mutableStateOf<Any?>(null)
    val searchQuery = mutableStateOf("")
    val stationList = mutableStateOf<List<StationListStation>>(emptyList())
    val focusedStation = mutableStateOf<List<StationListStation>>(emptyList())

    init {
        Timber.d("Will init.")
        // Bound to viewModelScope, so fetching is cancelled when the view model is cleared.
        fetchUseCase.start(viewModelScope, StationsViewModelBinder(this))
        // Each subscription is owned by this view model, and each configurer writes its results
        // into these states.
        filterGroupsAction.subscribe(this, AppliedFiltersConfigurer(this))
        stationsAction.subscribe(this, StationsConfig(this))
        stringUseCase.subscribe(this, StationsRouteConfig(this))
        recentStationListUseCase.subscribe(this, ListFlowConfigurer(this))
        stationListUseCase.subscribe(this, RequestConfigurer(this))
        Timber.d("Did init.")
    }
}
