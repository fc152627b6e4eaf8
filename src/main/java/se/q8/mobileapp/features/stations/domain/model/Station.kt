/*
 * Models one station with its location, map marker type and optional details, and writes it to an
 * Android Parcel by hand. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order. Each nested list is written as a count followed by each element's own
 * fields. On reading, the nested types' CREATORs are called directly, not through readParcelable.
 */
package se.q8.mobileapp.features.stations.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng
import stationmodel.StationNetwork

@Immutable
data class Station(
    val id: Long,
    val name: String,
    val address: String,
    val town: String,
    val pos: LatLng,
    val marker: StationNetwork,
    val center: LatLng? = null,
    val properties: List<StationProperty> = emptyList(),
    val services: List<StationService> = emptyList(),
    val openingTimes: StationOpeningTimes = StationOpeningTimes(),
    val telephoneNumbers: List<String> = emptyList(),
) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(town)
        parcel.writeParcelable(pos, flags)
        // Stored by its enum constant name; createFromParcel rebuilds it with valueOf, which
        // throws if the name matches no constant.
        parcel.writeString(marker.name)
        parcel.writeParcelable(center, flags)
        // The count tells the reader how many StationProperty records follow. Elements are written
        // without class information, so the reader must already know the element type.
        parcel.writeInt(properties.size)
        properties.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(services.size)
        services.forEach {
            it.writeToParcel(parcel, flags)
        }
        openingTimes.writeToParcel(parcel, flags)
        parcel.writeStringList(telephoneNumbers)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Station> {
            override fun createFromParcel(parcel: Parcel): Station {
                return Station(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable<LatLng>(Station::class.java.classLoader)!!,
                    StationNetwork.valueOf(parcel.readString()!!),
                    parcel.readParcelable<LatLng>(Station::class.java.classLoader),
                    MutableList(parcel.readInt()) {
                        StationProperty.CREATOR.createFromParcel(parcel)
                    },
                    MutableList(parcel.readInt()) {
                        StationService.CREATOR.createFromParcel(parcel)
                    },
                    StationOpeningTimes.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList()!!,
                )
            }

            override fun newArray(size: Int): Array<Station?> = arrayOfNulls(size)
        }
    }

    /**
     * String conversion shows only the station name, not the usual data class field listing.
     */
    override fun toString(): String = name
}
