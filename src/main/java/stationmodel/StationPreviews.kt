/*
 * A fixed sample station at coordinates 0,0 with literal name, address and town text, for
 * previews.
 */
package stationmodel

import com.google.android.gms.maps.model.LatLng
import se.q8.mobileapp.features.stations.domain.model.Station

internal object StationPreviews {

    val sampleStation = Station(
        id = 1,
        name = "Name",
        address = "Address",
        town = "Town",
        pos = LatLng(0.0, 0.0),
        marker = StationNetwork.OKQ8,
    )
}
