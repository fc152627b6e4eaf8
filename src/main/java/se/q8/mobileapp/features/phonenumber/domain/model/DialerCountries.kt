/*
 * Bundles a preferred list of countries with the full list and parcels both as count-prefixed
 * sequences of CountryInfo records. Reading mirrors writing: a size, then that many records, first
 * for the preferred list and then for the full list. Equality is by reference, since the class is
 * not a data class.
 */
package se.q8.mobileapp.features.phonenumber.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable

@Immutable
class DialerCountries(
    val preferredCountries: List<CountryInfo>,
    val allCountries: List<CountryInfo>
): Parcelable {

    override fun describeContents(): Int = 0

    /**
     * With preferred [A] and all [A, B], the parcel holds 1, A, 2, A, B, so a country in both
     * lists is written twice and read back as two separate objects.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(preferredCountries.size)
        preferredCountries.forEach { it.writeToParcel(out, flags) }

        writeInt(allCountries.size)
        allCountries.forEach { it.writeToParcel(out, flags) }
    }

    companion object CREATOR: Parcelable.Creator<DialerCountries> {
        override fun createFromParcel(source: Parcel): DialerCountries = source.run {
            val nbPreferred = readInt()
            val preferredCountries = ArrayList<CountryInfo>(nbPreferred)
            var preferredIndex = 0
            // One country is read per turn. The loop stops once the index equals the size read just
            // above, so an empty list skips it.
            while (preferredIndex != nbPreferred) {
                preferredCountries.add(CountryInfo.CREATOR.createFromParcel(source)); preferredIndex++
            }

            // This count is found at the right position only if the first loop consumed exactly
            // nbPreferred records.
            val nbAll = readInt()
            val allCountries = ArrayList<CountryInfo>(nbAll)
            var allIndex = 0
            while (allIndex != nbAll) {
                allCountries.add(CountryInfo.CREATOR.createFromParcel(source)); allIndex++
            }

            DialerCountries(preferredCountries, allCountries)
        }

        override fun newArray(size: Int): Array<out DialerCountries?> = arrayOfNulls(size)

    }

}
