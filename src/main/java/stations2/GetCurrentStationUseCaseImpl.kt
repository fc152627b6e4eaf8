package stations2

import app.remoteconfig.RemoteConfigReader
import app.stations.repository.StationRepository
import com.google.maps.android.SphericalUtil
import geo.toLongMetres
import location2.LocationProvider
import timber.log.Timber
import stationmodel.MapSelection

/**
 * Determines whether the user is currently within range of the nearest station.
 *
 */
internal class GetCurrentStationUseCaseImpl(
    private val locationProvider: LocationProvider,
    private val stationRepository: StationRepository,
    private val remoteConfig: RemoteConfigReader,
) : GetCurrentStationUseCase() {
    override suspend fun doInvoke(
        config: Unit,
    ): MapSelection = build()

    private suspend fun build(): MapSelection {
        // A missing location or a missing station both yield NoSelection rather than an error.
        val userLocation = locationProvider.getCurrentLocation()
        //Get my lat lon, if not abort and send no station.

        if (userLocation == null) {
            Timber.w("User location is null. Cannot determine station!")
            //Exit
            return MapSelection.NoSelection
        }

        //Get nearest fuel station
        val nearestStation = stationRepository.findNearestStation(
            latLng = userLocation
        )

        // The distance below uses the station's center, falling back to its location when the
        // center is null.
        if (nearestStation == null) {
            Timber.w("Could not fetch closest station!")
            return MapSelection.NoSelection
        }

        /** What is your distance to the station? The allowed radius is read
         * from the remote config.
         */
        val distance = toLongMetres(
            SphericalUtil.computeDistanceBetween(
                nearestStation.center ?: nearestStation.pos, userLocation
            )
        )

        // A remote value of 0 counts as unset and falls back to the default of 25 metres.
        val radius = remoteConfig.remoteConfig.getLong("fuel_pump_range").takeIf { value -> //Take if value saved to fire is different from 0...
            value != 0L
        } ?: 25 //... else use the default value 25 (metres)

        //Go +/- [X] meters formula
        return if (distance > radius) {
            // Reached only when strictly beyond the radius: 26 m against a radius of 25 is
            // rejected, while exactly 25 m selects the station.
            Timber.d(
                "Station %s is %d metres away which exceeds the radius limit of %d!",
                nearestStation,
                distance,
                radius
            )

            //Station is too far away
            MapSelection.NoSelection
        } else MapSelection.AtStation(station = nearestStation)
    }
}
