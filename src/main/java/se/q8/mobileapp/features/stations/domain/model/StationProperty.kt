/*
 * Pairs a drawable resource id with a string resource id and parcels both as ints, icon first.
 * CREATOR reads them back in the same order.
 */
package se.q8.mobileapp.features.stations.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable

/**
 * This is a plain class, not a data class, so two instances with the same ids are not equal and
 * toString lists no fields.
 */
@Immutable
class StationProperty(
    @DrawableRes val icon: Int,
    @StringRes val label: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Only the two resource ids are written, with no extra header. The writing Station or caller
     * must keep its element count in step with these records.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(icon)
        out.writeInt(label)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StationProperty> {
            override fun createFromParcel(`in`: Parcel): StationProperty = StationProperty(
                icon = `in`.readInt(),
                label = `in`.readInt(),
            )

            override fun newArray(size: Int): Array<StationProperty?> = arrayOfNulls(size)
        }
    }
}
