/*
 * Holds one priced entry read from a JSON response through Gson's serialized names, and lets it
 * pass between Android components as a Parcel. writeToParcel writes the fields in a fixed order,
 * and Creator.createFromParcel reads them back in that same order, so the two must always change
 * together. Each nullable number and the payment type is preceded by an int flag: 0 for null, 1
 * for present. Nullable strings rely on the Parcel's own null handling.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PricingItem(
    @field:SerializedName("amount") @field:Expose val amount: Double = 0.0,
    @field:SerializedName("amount_display_text") @field:Expose val amountDisplayText: String? = null,
    @field:SerializedName("label_display_text") @field:Expose val labelDisplayText: String? = null,
    @field:SerializedName("short_display_text") @field:Expose val shortDisplayText: String? = null,
    @field:SerializedName("type") @field:Expose val paymentType: PaymentType? = null,
    @field:SerializedName("base_amount") @field:Expose var baseAmount: Double? = null,
    @field:SerializedName("base_amount_display") @field:Expose var baseAmountDisplay: String? = null,
    @field:SerializedName("discount_amount") @field:Expose var discountAmount: Double? = null,
    @field:SerializedName("discount_amount_display") @field:Expose var discountAmountDisplay: String? = null,
    @field:SerializedName("base_amount_display_text") @field:Expose var baseAmountDisplayText: String? = null,
    @field:SerializedName("is_base_pricing_same_as_discounted_pricing") @field:Expose var isBasePricingSameAsDiscountedPricing: Boolean
) : Parcelable {

    enum class PaymentType : Parcelable {
        @SerializedName("drive") @Expose DRIVE,
        @SerializedName("park") @Expose PARK;

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The constant is stored by name, so the reader's valueOf throws if the name no longer
            // matches a constant.
            out.writeString(name)
        }

        class Creator : Parcelable.Creator<PaymentType> {
            /**
             * A null string from the parcel makes the !! throw instead of returning null.
             */
            override fun createFromParcel(parcel: Parcel): PaymentType = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<PaymentType?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PaymentType> = Creator()
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeDouble(amount)
            writeString(amountDisplayText)
            writeString(labelDisplayText)
            writeString(shortDisplayText)
            // The flag lets the reader decide whether to call PaymentType.CREATOR at all, since a
            // null enum writes no name.
            if (paymentType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                paymentType.writeToParcel(this, flags)
            }
            if (baseAmount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The !! is needed because a mutable var property cannot be smart-cast after the
                // null check.
                writeDouble(baseAmount!!)
            }
            writeString(baseAmountDisplay)
            if (discountAmount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(discountAmount!!)
            }
            writeString(discountAmountDisplay)
            writeString(baseAmountDisplayText)
            // The Boolean is written as 1 or 0, and the reader treats any nonzero int as true.
            writeInt(if (isBasePricingSameAsDiscountedPricing) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<PricingItem> {
        override fun createFromParcel(parcel: Parcel): PricingItem {
            // Arguments are positional and follow the write order. For example, a null baseAmount
            // wrote flag 0 and no double. The reader then sees 0, passes null, and the next
            // readString correctly picks up baseAmountDisplay.
            return PricingItem(
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PaymentType.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        /**
         * Parcelable arrays are filled by the caller, so this only allocates empty slots.
         */
        override fun newArray(size: Int): Array<PricingItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PricingItem> = Creator()
    }
}
