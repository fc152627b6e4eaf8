/*
 * Common shape of a parcelable place: display name, map coordinates and address.
 */
package se.q8.mobileapp.features.mobility.core.domain.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

interface UiLocation: Parcelable {
    val name: String
    val location: LatLng
    val displayAddress: String
}
