package app.rental

import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import com.google.android.gms.maps.model.LatLng

@JvmField
val DEFAULT_LOCATION = RentalLocation(
    id = "id",
    providerId = 0L,
    providerContractId = 0L,
    name = "Location Name",
    latLng = LatLng(0.0,0.0),
    address = "Location Address"
)
