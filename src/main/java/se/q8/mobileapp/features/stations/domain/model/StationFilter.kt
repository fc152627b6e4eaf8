/*
 * Holds one filter option: a key, a display label and an on/off state. It is parcelled as two
 * strings and an int, which CREATOR reads back in the same order.
 */
package se.q8.mobileapp.features.stations.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable

@Immutable
data class StationFilter(
    val filter: String,
    val label: String,
    val on: Boolean,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(filter)
        out.writeString(label)
        // The boolean travels as an int, 1 for true and 0 for false. On reading, any nonzero value
        // counts as true.
        out.writeInt(if (on) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StationFilter> {
            override fun createFromParcel(`in`: Parcel): StationFilter = StationFilter(
                filter = `in`.readString()!!,
                label = `in`.readString()!!,
                on = `in`.readInt() != 0
            )

            override fun newArray(size: Int): Array<StationFilter?> = arrayOfNulls(size)
        }
    }
}
