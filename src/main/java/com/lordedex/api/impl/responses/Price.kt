/*
 * Holds one price quote that Gson fills from JSON keys given by @SerializedName, and that travels
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must use
 * the same field order. Each nullable Double, enum or Boolean is preceded by an int flag, 1 for
 * present and 0 for absent. Strings and non-null primitives are written bare. Adding or reordering
 * a field therefore means changing both methods in step.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Price(
    @Expose
    @SerializedName("amount")
    val amount: Double? = null,
    @Expose
    @SerializedName("type")
    private val priceTypeResponse: PriceType? = null,
    @Expose
    @SerializedName("amount_display")
    val amountDisplay: String? = null,
    @Expose
    @SerializedName("currency")
    val currency: String?,
    @Expose
    @SerializedName("distance_overage_rate")
    val distanceOverageRate: Double,
    @Expose
    @SerializedName("distance_overage_rate_display")
    val distanceOverageRateDisplay: String?,
    @Expose
    @SerializedName("distance_cap")
    val distanceCap: Int,
    @Expose
    @SerializedName("service_id")
    val serviceId: Int,
    @Expose
    @SerializedName("is_addons_available")
    val isAddOnsAvailable: Boolean,
    @Expose
    @SerializedName("base_amount")
    var baseAmount: Double? = null,
    @Expose
    @SerializedName("base_amount_display")
    var baseAmountDisplay: String? = null,
    @Expose
    @SerializedName("is_base_pricing_same_as_discounted_pricing")
    var isBasePricingSameAsDiscountedPricing: Boolean? = null,
    @Expose
    @SerializedName("discount_amount")
    var discountAmount: Double? = null,
    @Expose
    @SerializedName("discount_amount_display")
    var discountAmountDisplay: String? = null,
    @Expose
    @SerializedName("in_app_description")
    var inAppDescription: String?= null
) : Parcelable {
    /**
     * Each constant is parceled by its name and restored with valueOf, which throws for any name
     * that is not a constant here.
     */
    enum class PriceType {
        @SerializedName("ACTUAL")
        ACTUAL,
        @SerializedName("ESTIMATE")
        ESTIMATE
    }

    /**
     * This is a read-only public view of the private priceTypeResponse, so callers cannot see the
     * raw response field.
     */
    val type: PriceType?
        get() = priceTypeResponse

    /**
     * No file descriptors are written, so the contents flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is exactly the order createFromParcel reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // With amount 12.5 this writes int 1 and then double 12.5. With null it writes a lone int
        // 0 and no double, so the reader must skip the readDouble.
        if (amount != null) {
            parcel.writeInt(1)
            writeDouble(amount)
        } else {
            parcel.writeInt(0)
        }
        if (priceTypeResponse != null) {
            parcel.writeInt(1)
            // The enum is stored by constant name rather than ordinal, so reordering the constants
            // does not change what is restored.
            writeString(priceTypeResponse.name)
        } else {
            parcel.writeInt(0)
        }
        // Parcel.writeString accepts null and readString returns it, so nullable strings need no
        // presence flag.
        writeString(amountDisplay)
        writeString(currency)
        writeDouble(distanceOverageRate)
        writeString(distanceOverageRateDisplay)
        writeInt(distanceCap)
        writeInt(serviceId)
        // Parcel has no Boolean here, so true and false become ints 1 and 0, and the reader treats
        // any non-zero value as true.
        writeInt(if (isAddOnsAvailable) 1 else 0)
        if (baseAmount != null) {
            parcel.writeInt(1)
            // baseAmount is a mutable property, so Kotlin cannot smart-cast it after the null
            // check, and the value is asserted non-null instead.
            writeDouble(baseAmount!!)
        } else {
            parcel.writeInt(0)
        }
        writeString(baseAmountDisplay)
        if (isBasePricingSameAsDiscountedPricing != null) {
            parcel.writeInt(1)
            // A nullable Boolean takes two ints: the flag, then the value. False becomes 1,0, true
            // becomes 1,1, and null becomes a single 0.
            writeInt(if (isBasePricingSameAsDiscountedPricing!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (discountAmount != null) {
            parcel.writeInt(1)
            writeDouble(discountAmount!!)
        } else {
            parcel.writeInt(0)
        }
        writeString(discountAmountDisplay)
        writeString(inAppDescription)
    }

    companion object CREATOR : Parcelable.Creator<Price> {
        /**
         * Kotlin evaluates named arguments in the order they are written. That makes each readInt
         * flag run before its matching value read, mirroring writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): Price {
            return Price(
                amount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                priceTypeResponse = if (parcel.readInt() == 0) null else PriceType.valueOf(parcel.readString()!!),
                amountDisplay = parcel.readString(),
                currency = parcel.readString(),
                distanceOverageRate = parcel.readDouble(),
                distanceOverageRateDisplay = parcel.readString(),
                distanceCap = parcel.readInt(),
                serviceId = parcel.readInt(),
                isAddOnsAvailable = parcel.readInt() != 0,
                baseAmount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                baseAmountDisplay = parcel.readString(),
                isBasePricingSameAsDiscountedPricing = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                discountAmount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                discountAmountDisplay = parcel.readString(),
                inAppDescription = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Price?> {
            return arrayOfNulls(size)
        }
    }
}
