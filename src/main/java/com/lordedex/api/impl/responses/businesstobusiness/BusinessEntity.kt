/*
 * Models a business account's settings as Gson reads them from JSON, and lets them travel between
 * Android components as a Parcelable. Computed properties wrap the raw nullable fields and supply
 * defaults. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order, and each nullable enum or Boolean is preceded by a presence int.
 */
package com.lordedex.api.impl.responses.businesstobusiness

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BusinessEntity(
    @Expose @SerializedName("legal_name") val name: String?,
    @Expose @SerializedName("payment_type") private val paymentTypeString: String?,
    @Expose @SerializedName("brand_logo") val logoURL: String?,
    @Expose @SerializedName("managerial_approval") val managerApprovalState: ManagerialApprovalState?,
    @Expose @SerializedName("id") val id: Long,
    @Expose @SerializedName("cost_center") val costCenterMode: CostCenterMode?,
    @Expose @SerializedName("hide_pricing") private val hidePricingVal: Boolean?
) : Parcelable {
    val hidePricing: Boolean
        /**
         * A missing JSON value reads as false.
         */
        get () = this.hidePricingVal ?: false

    /**
     * Parses the raw string by constant name, so "DEFERRED" gives DEFERRED. Null falls back to
     * PAY_PER_RENTAL, and a string that matches no constant makes valueOf throw
     * IllegalArgumentException.
     */
    val paymentType: PaymentType
        get() = paymentTypeString?.let { PaymentType.valueOf(it) } ?: PaymentType.PAY_PER_RENTAL

    val isMangerApprovalEnabled: Boolean
        get() {
            // ON and NOTIFICATION both count as enabled; OFF and null give false.
            return managerApprovalState != null && (managerApprovalState == ManagerialApprovalState.NOTIFICATION || managerApprovalState == ManagerialApprovalState.ON)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(paymentTypeString)
        out.writeString(logoURL)

        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        if (managerApprovalState == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Enums are written by constant name so that createFromParcel can restore them with
            // valueOf.
            out.writeString(managerApprovalState!!.name)
        }

        out.writeLong(id)

        if (costCenterMode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(costCenterMode!!.name)
        }

        if (hidePricingVal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean is stored as an int, with 1 for true and 0 for false.
            out.writeInt(if (hidePricingVal!!) 1 else 0)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch would shift every
     * later read.
     */
    companion object CREATOR : Parcelable.Creator<BusinessEntity> {
        override fun createFromParcel(parcel: Parcel): BusinessEntity = BusinessEntity(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else ManagerialApprovalState.valueOf(parcel.readString()!!),
            parcel.readLong(),
            if (parcel.readInt() == 0) null else CostCenterMode.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<BusinessEntity?> = arrayOfNulls(size)
    }
}
