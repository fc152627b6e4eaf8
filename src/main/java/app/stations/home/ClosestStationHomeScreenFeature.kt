package app.stations.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.defaults.BaseFeature
import app.station.StationUseCase
import com.google.android.gms.common.api.internal.a_2
import com.google.android.gms.maps.model.LatLng
import home.HomeState
import kotlinx.coroutines.launch
import location2.LocationProvider
import timber.log.Timber
import navigation2.ResourceProvider
import location.LocationPermission
import providers.CoroutineScopeHolder
import se.q8.mobileapp.features.stations.domain.model.Station
import stations.ClosestStationUseCase
import stations.screen.StationsRoute
import time.UiState

class ClosestStationHomeScreenFeature(
    scopeHolder: CoroutineScopeHolder,
    private val locationSource: LocationProvider,
    private val stationLoader: ClosestStationUseCase,
    private val stationDetailsStore: StationUseCase,
    private val navigator: ResourceProvider,
) : BaseFeature(3, scopeHolder) {

    private var lastLocation: LatLng? = null
    private val stationState = mutableStateOf<UiState<Station>?>(null)
    private val locationState = mutableStateOf<LatLng?>(null)
    private val permissionState = mutableStateOf(LocationPermission.DENIED)

    @Composable
    override fun renderFeature(modifier: Modifier) {
        if (homeState.value == HomeState.FAILED) {
            // Nothing is shown once loading has failed.
            return
        }

        ClosestStationSection(
            permission = permissionState.value,
            location = locationState.value,
            state = stationState.value,
            onListClicked = ::navigateToStations,
            onDetailsClicked = ::navigateToClosestStationDetails,
            modifier = modifier,
        )
    }

    private fun navigateToStations() {
        navigator.invokeInScope(scope, StationsRoute.Main)
    }

    private fun navigateToClosestStationDetails() {
        scope.launch {
            // Nothing is stored and no navigation happens unless the state holds content; the
            // station is stored before navigating.
            stationDetailsStore.set(stationState.value!!.getOrNull() ?: return@launch)
            navigator(StationsRoute.ClosestDetails)
        }
    }

    // Without location permission the card is still shown, so only the
    // permission state is stored before the feature is marked as loaded.
    override suspend fun doReload() {
        homeState.value = HomeState.LOADING
        // Only the flow's current value is read, so a permission change shows up on the next
        // reload.
        permissionState.value = locationSource.statusFlow().value

        if (!permissionState.value.isGranted) {
            homeState.value = HomeState.LOADED
            return
        }

        // Without a location the method returns with homeState still LOADING.
        val currentLocation = locationSource.getCurrentLocation() ?: return

        if (lastLocation == currentLocation) {
            Timber.d("Will set state to HomeScreenFeatureState.LOADED due to no location change")
            homeState.value = HomeState.LOADED
            return
        }

        // Reload only on first load or after moving more than 20 distance units.
        if (lastLocation?.let { a_2.f(it, currentLocation) > 20.0 } != false) {
            // homeState stays LOADING until onSuccess or onError runs.
            stationLoader.load(scope, currentLocation) {
                onStart { stationState.value = UiState.Loading() }
                onError {
                    stationState.value = UiState.Error()
                    // FAILED hides the whole section in renderFeature.
                    homeState.value = HomeState.FAILED
                }
                onSuccess { station ->
                    lastLocation = currentLocation
                    stationState.value = UiState.Content(station)

                    homeState.value = HomeState.LOADED
                    Timber.d("Closest station loaded - %s", station.name)
                }
            }
        } else {
            Timber.d("Will set state to HomeScreenFeatureState.LOADED due to no location change")
            homeState.value = HomeState.LOADED
        }
    }
}
