/*
 * Holds a start and an end LocalTime, parcels each one with Java serialization, and offers a
 * display string that is built lazily.
 */
package se.q8.mobileapp.features.stations.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import java.time.LocalTime

@Immutable
data class TimeRange(
    val fromTime: LocalTime,
    val toTime: LocalTime,
) : Parcelable {

    /**
     * The string is built on the first access of .value and then reused. It uses
     * LocalTime.toString, so 08:00 to 22:30 gives "08:00 - 22:30". Because it is declared in the
     * body, equals and hashCode ignore it.
     */
    val rangeText: Lazy<String> = lazy {
        "$fromTime - $toTime"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(fromTime)
        out.writeSerializable(toTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimeRange> {
            // readSerializable returns an Object, so each value is cast back to LocalTime. The
            // reads must follow the write order, fromTime then toTime.
            override fun createFromParcel(`in`: Parcel): TimeRange = TimeRange(
                fromTime = `in`.readSerializable() as LocalTime,
                toTime = `in`.readSerializable() as LocalTime,
            )

            override fun newArray(size: Int): Array<TimeRange?> = arrayOfNulls(size)
        }
    }
}
