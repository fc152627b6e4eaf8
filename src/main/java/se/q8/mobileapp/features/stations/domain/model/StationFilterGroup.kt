/*
 * Groups filter options under an id, a name and a drawable icon. Its parcel form is strings and
 * ints, then a count, then each StationFilter's own fields. createFromParcel reads them back in
 * that order and hands each element to StationFilter.CREATOR.
 */
package se.q8.mobileapp.features.stations.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

@Immutable
data class StationFilterGroup(
    val groupId: String,
    val name: String,
    @DrawableRes val icon: Int,
    val filters: List<StationFilter>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(groupId)
        out.writeString(name)
        // The icon is parcelled as its raw drawable resource id, not as image data.
        out.writeInt(icon)
        // With 3 filters this writes 3, then three string, string, int triples. The reader relies
        // on the count to know how many to consume.
        out.writeInt(filters.size)
        filters.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StationFilterGroup> {
            override fun createFromParcel(`in`: Parcel): StationFilterGroup = StationFilterGroup(
                groupId = `in`.readString()!!,
                name = `in`.readString()!!,
                icon = `in`.readInt(),
                filters = MutableList(`in`.readInt()) {
                    StationFilter.CREATOR.createFromParcel(`in`)
                },
            )

            override fun newArray(size: Int): Array<StationFilterGroup?> = arrayOfNulls(size)
        }
    }
}
