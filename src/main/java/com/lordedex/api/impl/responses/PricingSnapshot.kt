/*
 * Holds a pricing response that Gson fills from the annotated JSON keys and that Android passes
 * between components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. The nested enum and the PricingItem
 * lists are written and read through their own writeToParcel and CREATOR. Any field that is added,
 * removed or reordered must be changed in both methods together.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PricingSnapshot(
        @SerializedName("pricing_id") @Expose val pricingId:String? = null,
        @SerializedName("currency") @Expose val currency:String? = null,
        @SerializedName("preferred_pricing_type") @Expose val preferredPreferredPricingType:PreferredPricingType? = null,
        @SerializedName("payment_items") @Expose val pricingItems:List<PricingItem>? = null,
        @SerializedName("payment_package_items") @Expose val packageItems:List<PricingItem>? = null,
        @SerializedName("additional_fees") @Expose val additionalFees:List<PricingItem>? = null,
        @SerializedName("base_additional_fees") @Expose val baseAdditionalFees:List<PricingItem>? = null,
        @SerializedName("in_app_description") @Expose var inAppDescription:String? = null
) : Parcelable {


    /**
     * Gson maps both JSON strings in the annotation below to the one TIME_DISTANCE_BASED_PRICING
     * constant.
     */
    enum class PreferredPricingType : Parcelable {
        @SerializedName(
                value = "TIME_BASED_PRICING",
                alternate = arrayOf("DISTANCE_BASED_PRICING")
        )
        @Expose
        TIME_DISTANCE_BASED_PRICING,

        @SerializedName("PACKAGE_BASED_PRICING")
        @Expose
        PACKAGE_BASED_PRICING;

        override fun describeContents(): Int {
            return  0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Only the constant's name is written, so reordering the constants is harmless, but
            // renaming one stops valueOf from finding it when the parcel is read.
            out.writeString(name)
        }


        companion object {

            @JvmField val CREATOR: Parcelable.Creator<PreferredPricingType> = object :
                    Parcelable.Creator<PreferredPricingType> {
                // valueOf throws if the string matches no constant, and the !! throws if the
                // string read is null.
                override fun createFromParcel(source: Parcel): PreferredPricingType = PreferredPricingType.valueOf(
                        source.readString()!!
                )

                override fun newArray(size: Int): Array<out PreferredPricingType?> = arrayOfNulls(size)
            }
        }

    }
    override fun describeContents(): Int {
       return  0
    }

    /**
     * The fields go out in this order: the two strings, the optional pricing type, the four
     * optional lists and then inAppDescription. writeString accepts null, so the strings need no
     * marker.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(pricingId)
            writeString(currency)
            // Each nullable value is preceded by a 0/1 presence marker
            if (preferredPreferredPricingType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                preferredPreferredPricingType.writeToParcel(this, flags)
            }
            if (pricingItems == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // For example, a list of two items writes 1, 2 and then both items. The count
                // tells readItems how many records to read.
                writeInt(pricingItems.size)
                for (item in pricingItems) {
                    item.writeToParcel(this, flags)
                }
            }
            if (packageItems == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(packageItems.size)
                for (item in packageItems) {
                    item.writeToParcel(this, flags)
                }
            }
            if (additionalFees == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(additionalFees.size)
                for (item in additionalFees) {
                    item.writeToParcel(this, flags)
                }
            }
            if (baseAdditionalFees == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(baseAdditionalFees.size)
                for (item in baseAdditionalFees) {
                    item.writeToParcel(this, flags)
                }
            }
            writeString(inAppDescription)
        }
    }



    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PricingSnapshot> = object : Parcelable.Creator<PricingSnapshot> {

            override fun createFromParcel(source: Parcel): PricingSnapshot {
                // Kotlin evaluates arguments from left to right, so the reads happen in
                // writeToParcel's order. The four readItems calls fill pricingItems, packageItems,
                // additionalFees and baseAdditionalFees in turn. Swapping arguments would silently
                // move lists into the wrong fields.
                val pricing =  PricingSnapshot(source.readString(),source.readString(),
                        if (source.readInt() == 0) null else PreferredPricingType.CREATOR.createFromParcel(source),
                        readItems(source), readItems(source), readItems(source), readItems(source),
                        source.readString())
                return pricing
            }
            override fun newArray(size: Int): Array<PricingSnapshot?> = arrayOfNulls(size)

        }

        // Reads a presence marker followed by a size-prefixed list of items
        private fun readItems(source: Parcel): ArrayList<PricingItem>? {
            // A 0 marker gives null, not an empty list, so null and empty stay distinct. An empty
            // list is written as 1, 0 and comes back as an empty ArrayList.
            if (source.readInt() == 0) {
                return null
            }
            val size = source.readInt()
            val items = ArrayList<PricingItem>(size)
            for (index in 0 until size) {
                items.add(PricingItem.CREATOR.createFromParcel(source))
            }
            return items
        }
    }

}
