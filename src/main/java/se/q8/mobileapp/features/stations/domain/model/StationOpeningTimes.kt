/*
 * Holds optional opening hours for weekdays, Saturday and Sunday. Before each range it writes a
 * 0/1 flag, so a missing day costs a single int. createFromParcel reads each flag and range in the
 * same weekday, Saturday, Sunday order and hands each present range to TimeRange.CREATOR.
 */
package se.q8.mobileapp.features.stations.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable

@Immutable
data class StationOpeningTimes(
    val weekday: TimeRange? = null,
    val saturday: TimeRange? = null,
    val sunday: TimeRange? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each optional range is preceded by a presence flag
        if (weekday == null) {
            // A 0 on its own means no TimeRange data follows for this day. For example, if only
            // weekday is set, the parcel holds 1, the weekday range, 0, 0.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            weekday.writeToParcel(out, flags)
        }
        if (saturday == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            saturday.writeToParcel(out, flags)
        }
        if (sunday == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            sunday.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StationOpeningTimes> {
            override fun createFromParcel(`in`: Parcel): StationOpeningTimes = StationOpeningTimes(
                if (`in`.readInt() == 0) null else TimeRange.CREATOR.createFromParcel(`in`),
                if (`in`.readInt() == 0) null else TimeRange.CREATOR.createFromParcel(`in`),
                if (`in`.readInt() == 0) null else TimeRange.CREATOR.createFromParcel(`in`),
            )

            override fun newArray(size: Int): Array<StationOpeningTimes?> = arrayOfNulls(size)
        }
    }
}
