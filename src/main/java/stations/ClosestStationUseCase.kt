/*
 * Use case contract that maps a LatLng position to a Station result.
 */
package stations

import app.usecase.UseCase
import com.google.android.gms.maps.model.LatLng
import se.q8.mobileapp.features.stations.domain.model.Station

abstract class ClosestStationUseCase : UseCase<LatLng, Station>()
