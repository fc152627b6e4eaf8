/*
 * Holds one country's name, ISO code, dialing code and optional flag drawable, parceled field by
 * field. Equality and hashing use only the ISO and dialing codes.
 */
package se.q8.mobileapp.features.phonenumber.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

@Immutable
data class CountryInfo(
    val name: String,
    val isoCode: String,
    val dialingCode: String,
    @DrawableRes
    val flag: Int?,
): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(name)
        writeString(isoCode)
        writeString(dialingCode)
        // Presence marker, followed by the value when there is one
        if (flag == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(flag)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * name and flag are ignored, so two entries with the same isoCode and dialingCode but
     * different names compare equal; hashCode combines the same two fields to stay consistent with
     * this.
     */
    override fun equals(other: Any?): Boolean {
        return (other is CountryInfo &&
            other.isoCode == isoCode &&
            other.dialingCode == dialingCode)
    }

    override fun hashCode(): Int = 31 * isoCode.hashCode() + dialingCode.hashCode()

    companion object CREATOR: Parcelable.Creator<CountryInfo> {
        override fun createFromParcel(source: Parcel) = CountryInfo (
            name = source.readString()!!,
            isoCode = source.readString()!!,
            dialingCode = source.readString()!!,
            flag = if (source.readInt() == 0) null else source.readInt(),
        )

        override fun newArray(size: Int): Array<CountryInfo?> = arrayOfNulls(size)

    }
}
