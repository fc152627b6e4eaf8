/*
 * Describes a named service category with an icon and a list of items. Its parcel form is the
 * name, the icon, the item count, then each StationServiceItem's strings. createFromParcel follows
 * the same order and builds the list through StationServiceItem.CREATOR.
 */
package se.q8.mobileapp.features.stations.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

@Immutable
data class StationService(
    val name: String,
    @DrawableRes val icon: Int,
    val items: ArrayList<StationServiceItem>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(icon)
        out.writeInt(items.size)
        items.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StationService> {
            override fun createFromParcel(`in`: Parcel): StationService = StationService(
                name = `in`.readString()!!,
                icon = `in`.readInt(),
                items = MutableList(`in`.readInt()) {
                    // Called once for each counted element. On the JVM, MutableList(n) creates an
                    // ArrayList, which the cast to ArrayList relies on. A count of 0 gives an
                    // empty list.
                    StationServiceItem.CREATOR.createFromParcel(`in`)
                } as ArrayList<StationServiceItem>,
            )

            override fun newArray(size: Int): Array<StationService?> = arrayOfNulls(size)
        }
    }
}
