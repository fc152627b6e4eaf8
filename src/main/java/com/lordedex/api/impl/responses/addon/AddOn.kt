/*
 * Models one add-on as Gson reads it from JSON and carries it between Android components as a
 * Parcelable. writeToParcel flattens the object, including its nested AddOnType, AddOnPackage list
 * and Price, into a fixed sequence of parcel values. CREATOR rebuilds the object by reading that
 * same sequence in the same order. Each nullable field that is not a String is preceded by a 0/1
 * presence int, so the writer and the reader must change together or every later read shifts.
 * Equality and hashing cover all fourteen properties.
 */
package com.lordedex.api.impl.responses.addon

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddOn(
        @Expose
        @SerializedName("id")
        val id: Int,
        @Expose
        @SerializedName("name")
        val name: String,
        @Expose
        @SerializedName("display_name")
        val displayName: String,
        @Expose
        @SerializedName("rate_display")
        val rateDisplay: String?,
        @Expose
        @SerializedName(value = "add_on_type", alternate = ["addon_type"])
        val addOnType: AddOnType,
        @Expose
        @SerializedName("addon_packages_display")
        val addonPackagesDisplay: List<AddOnPackage>?,
        @Expose
        @SerializedName("price")
        val price: Price?,
        @Expose
        @SerializedName("charge_type")
        val chargeType: ChargeType?,
        @Expose
        @SerializedName("terms_condition_url")
        val termsConditionUrl: String?,
        @Expose
        @SerializedName("is_terms_condition_mandatory")
        val isTermsConditionsMandatory: Boolean,
        @Expose
        @SerializedName("is_deleted")
        val isDeleted: Boolean?,
        @Expose
        @SerializedName("service_id")
        val serviceId: String?,
        @Expose
        @SerializedName("is_preselected")
        val isPreselected: Boolean,
        @Expose
        @SerializedName("is_taxable")
        val isTaxable: Boolean?
) : Parcelable {

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents() = 0

    /**
     * Writes the fields in declaration order, and createFromParcel reads them in exactly this
     * order. String? fields go through writeString, which carries null by itself. Every other
     * nullable field gets a leading 0 for absent or 1 for present.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(displayName)
        out.writeString(rateDisplay)
        // No presence flag is written here because addOnType is non-null; the nested writer puts
        // its id, then its name.
        addOnType.writeToParcel(out, flags)
        // The package list is written as a flag, then a count, then each package. Two packages
        // give 1, 2, package one, package two. An empty list writes 1, 0 and reads back as an
        // empty list, not null.
        if (addonPackagesDisplay == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(addonPackagesDisplay.size)
            for (addOnPackage in addonPackagesDisplay) {
                addOnPackage.writeToParcel(out, flags)
            }
        }
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            price.writeToParcel(out, flags)
        }
        if (chargeType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Stored by enum constant name rather than by the JSON value, so valueOf on the
            // reading side must find the same constant name.
            out.writeString(chargeType.name)
        }
        out.writeString(termsConditionUrl)
        // Booleans travel as the ints 1 or 0. Nullable ones take two ints: a presence flag, then
        // the value.
        out.writeInt(if (isTermsConditionsMandatory) 1 else 0)
        if (isDeleted == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isDeleted) 1 else 0)
        }
        out.writeString(serviceId)
        out.writeInt(if (isPreselected) 1 else 0)
        if (isTaxable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isTaxable) 1 else 0)
        }
    }

    /**
     * Gson maps the JSON strings to these constants. A string that matches none of them leaves
     * chargeType null.
     */
    enum class ChargeType {
        @SerializedName("addon_charge_type_flat")
        ADDON_CHARGE_TYPE_FLAT,
        @SerializedName("addon_charge_type_distance")
        ADDON_CHARGE_TYPE_DISTANCE,
        @SerializedName("addon_charge_type_time")
        ADDON_CHARGE_TYPE_TIME,
    }

    /**
     * Compares every property; the package lists compare element by element, so AddOnPackage's
     * data-class equality applies. The javaClass check also returns false when other is null.
     */
    override fun equals(other: Any?): Boolean {
        if (javaClass != other?.javaClass) return false

        other as AddOn

        if (id != other.id) return false
        if (name != other.name) return false
        if (displayName != other.displayName) return false
        if (rateDisplay != other.rateDisplay) return false
        if (addOnType != other.addOnType) return false
        if (addonPackagesDisplay != other.addonPackagesDisplay) return false
        if (price != other.price) return false
        if (chargeType != other.chargeType) return false
        if (termsConditionUrl != other.termsConditionUrl) return false
        if (isTermsConditionsMandatory != other.isTermsConditionsMandatory) return false
        if (isDeleted != other.isDeleted) return false
        if (serviceId != other.serviceId) return false
        if (isPreselected != other.isPreselected) return false
        if (isTaxable != other.isTaxable) return false

        return true
    }

    /**
     * Folds each property in with the multiplier 31, so objects that are equal under equals get
     * the same hash. A null field adds 0, and a non-null Boolean adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + (rateDisplay?.hashCode() ?: 0)
        result = 31 * result + addOnType.hashCode()
        result = 31 * result + (addonPackagesDisplay?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (chargeType?.hashCode() ?: 0)
        result = 31 * result + (termsConditionUrl?.hashCode() ?: 0)
        result = 31 * result + (if (isTermsConditionsMandatory) 1 else 0)
        result = 31 * result + (isDeleted?.hashCode() ?: 0)
        result = 31 * result + (serviceId?.hashCode() ?: 0)
        result = 31 * result + (if (isPreselected) 1 else 0)
        result = 31 * result + (isTaxable?.hashCode() ?: 0)
        return result
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AddOn> = object : Parcelable.Creator<AddOn> {
            override fun newArray(size: Int): Array<AddOn?> = arrayOfNulls(size)

            // Reads values in the order writeToParcel wrote them. Each 0 flag yields null and
            // consumes nothing more for that field.
            override fun createFromParcel(parcel: Parcel): AddOn {
                val id = parcel.readInt()
                val name = parcel.readString()
                val displayName = parcel.readString()
                val rateDisplay = parcel.readString()
                val addonType = AddOnType.CREATOR.createFromParcel(parcel)
                // A 0 flag means the list was null, so no count follows.
                val addonPackagesDisplay = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<AddOnPackage>(size)
                    for (i in 0 until size) {
                        list.add(AddOnPackage.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                val price = if (parcel.readInt() == 0) {
                    null
                } else {
                    Price.CREATOR.createFromParcel(parcel)
                }
                val chargeType = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The !! holds because the writer only writes flag 1 followed by a name
                    // string.
                    ChargeType.valueOf(parcel.readString()!!)
                }
                val termsConditionUrl = parcel.readString()
                val isTermsConditionsMandatory = parcel.readInt() != 0
                val isDeleted = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val serviceId = parcel.readString()
                val isPreselected = parcel.readInt() != 0
                val isTaxable = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }

                // name and displayName use !! because they were written from non-null values. A
                // parcel with a different layout would throw here.
                return AddOn(
                        id,
                        name!!,
                        displayName!!,
                        rateDisplay,
                        addonType,
                        addonPackagesDisplay,
                        price,
                        chargeType,
                        termsConditionUrl,
                        isTermsConditionsMandatory,
                        isDeleted,
                        serviceId,
                        isPreselected,
                        isTaxable
                )
            }
        }
    }
}
