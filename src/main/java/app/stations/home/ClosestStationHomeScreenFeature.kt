/*
 * Shows a home-screen card for the station closest to the device, loading it only when location
 * permission is granted. doReload reads the permission and the current location, then launches the
 * station lookup only on first load or after the device has moved more than 20 meters. Results go
 * into Compose states that RenderFeature passes to ClosestStationSection. Tapping the card either
 * opens the station list or hands the loaded station to stationDetailsStore before opening its
 * details.
 */
package app.stations.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.defaults.BaseFeature
import app.station.StationUseCase
import com.google.maps.android.SphericalUtil
import com.google.android.gms.maps.model.LatLng
import state.HomeState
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

    /**
     * Set only in onSuccess, so a failed lookup is retried on the next reload.
     */
    private var lastLocation: LatLng? = null
    val stationState = mutableStateOf<UiState<Station>>(UiState.Idle())
    val locationState = mutableStateOf<LatLng?>(null)
    private val permissionState = mutableStateOf(LocationPermission.DENIED)

    @Composable
    override fun RenderFeature(modifier: Modifier) {
        if (loadState.value == HomeState.FAILED) {
            // Nothing is shown once loading has failed.
            return
        }

        ClosestStationSection(
            locationPermission = permissionState.value,
            location = locationState.value,
            closestStation = stationState.value,
            goToStations = ::navigateToStations,
            showClosestStationDetails = ::navigateToClosestStationDetails,
            modifier = modifier,
        )
    }

    private fun navigateToStations() {
        navigator.invokeInScope(scope, StationsRoute.Main)
    }

    private fun navigateToClosestStationDetails() {
        scope.launch {
            // With no loaded station the coroutine ends without navigating, and the station is
            // handed over before the details route is opened.
            stationDetailsStore(stationState.value.value ?: return@launch)
            navigator(StationsRoute.ClosestDetails)
        }
    }

    // Without location permission the card is still shown, so only the
    // permission state is stored before the feature is marked as loaded.
    override suspend fun doReload() {
        loadState.value = HomeState.LOADING
        // Reads the flow's current value once instead of collecting it.
        permissionState.value = locationSource.statusFlow().value

        if (!permissionState.value.isGranted) {
            loadState.value = HomeState.LOADED
            return
        }

        // Without a location the feature is marked as loaded and the method returns.
        val currentLocation = locationSource.getCurrentLocation() ?: run {
            loadState.value = HomeState.LOADED
            return
        }

        // Exact match of both coordinates; any small change falls through to the distance check.
        if (lastLocation == currentLocation) {
            Timber.d("Will set state to HomeScreenFeatureState.LOADED due to no location change")
            loadState.value = HomeState.LOADED
            return
        }

        // Reload only on first load or after moving more than 20 distance units.
        if (lastLocation?.let { SphericalUtil.computeDistanceBetween(it, currentLocation) > 20.0 } != false) {
            // On first load lastLocation is null, so the check yields null, which is not false and
            // triggers a load. After a 15 m move it yields false and the else branch runs.
            stationLoader.launch(scope, currentLocation) {
                onStart = { stationState.value = UiState.Loading() }
                // FAILED makes RenderFeature draw nothing.
                onError = {
                    stationState.value = UiState.Error()
                    loadState.value = HomeState.FAILED
                }
                onSuccess = { station ->
                    lastLocation = currentLocation
                    locationState.value = currentLocation
                    stationState.value = UiState.Content(station)

                    loadState.value = HomeState.LOADED
                    Timber.d("Closest station loaded - %s", station.name)
                }
            }
        } else {
            Timber.d("Will set state to HomeScreenFeatureState.LOADED due to no location change")
            loadState.value = HomeState.LOADED
        }
    }
}
