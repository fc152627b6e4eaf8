/*
 * Wraps an optional Pricing and parcels it as an int presence flag followed, when the flag is 1,
 * by the Pricing's own fields.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PricingInfo(
    @Expose
    @SerializedName("pricing")
    val pricing: com.lordedex.api.impl.responses.Pricing? = null
) : Parcelable {

    /**
     * mode is outside the constructor, so it is ignored by equals, hashCode and copy. It is not
     * parceled either, so a restored instance always has PERSONAL.
     */
    internal var mode: Customer.ProfileMode = Customer.ProfileMode.PERSONAL

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // A present value writes 1 and then the Pricing data inline, while null writes a lone 0.
        // The creator reads the flag first to decide whether to call Pricing.CREATOR.
        if (pricing != null) {
            dest.writeInt(1)
            pricing.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PricingInfo> {

        override fun createFromParcel(source: Parcel): PricingInfo =
            PricingInfo(
                pricing = if (source.readInt() == 0) null else com.lordedex.api.impl.responses.Pricing.CREATOR.createFromParcel(source)
            )

        override fun newArray(size: Int): Array<PricingInfo?> = arrayOfNulls(size)
    }
}
