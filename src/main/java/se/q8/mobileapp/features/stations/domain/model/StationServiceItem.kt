/*
 * Holds one service item as group, id and label strings and parcels them in that order. CREATOR
 * reads them back in the same order.
 */
package se.q8.mobileapp.features.stations.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable

@Immutable
data class StationServiceItem(
    val group: String,
    val id: String,
    val label: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(group)
        out.writeString(id)
        out.writeString(label)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StationServiceItem> {
            // Each string is asserted non-null with !!. A parcel that holds null here, or one read
            // out of step with the writer, throws NullPointerException.
            override fun createFromParcel(`in`: Parcel): StationServiceItem = StationServiceItem(
                group = `in`.readString()!!,
                id = `in`.readString()!!,
                label = `in`.readString()!!,
            )

            override fun newArray(size: Int): Array<StationServiceItem?> = arrayOfNulls(size)
        }
    }
}
