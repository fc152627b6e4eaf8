/*
 * Describes a saved payment card that Gson reads from JSON and that passes between Android
 * components as a Parcelable. Gson maps the server's card type and tag strings onto the nested
 * enums, and the getters put a default in place of a missing value. writeToParcel and
 * Creator.createFromParcel must handle the fields in exactly the same order, with an int flag
 * before each nullable enum and each enum stored by its constant name.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreditCard(
    @Expose val id: Long,
    @Expose @SerializedName("card_id") internal val cardId: String,
    @Expose @SerializedName("last_four_digits") val lastFourDigits: String,
    @Expose @SerializedName("in_use") val inUse: Boolean,
    @Expose @SerializedName("expiry_month") internal val expiryMonth: Int,
    @Expose @SerializedName("expiry_year") internal val expiryYear: Int,
    @Expose @SerializedName("card_type") internal val cardTypeResponse: CardType?,
    @Expose @SerializedName("card_tag") internal val cardTagResponse: CardTag?,
    @Expose @SerializedName("is_membership") val isMembership: Boolean
) : Parcelable {

    /**
     * The SerializedName values are the exact strings the JSON carries. A string that matches no
     * constant leaves cardTypeResponse null, which getCardType then reports as OTHER.
     */
    enum class CardType {
        @SerializedName("Visa")
        VISA,
        @SerializedName("MasterCard")
        MASTERCARD,
        @SerializedName("American Express")
        AMERICAN_EXPRESS,
        @SerializedName("Discover")
        DISCOVER,
        @SerializedName("JCB")
        JCB,
        @SerializedName("Diners Club")
        DINERS,
        OTHER
    }

    enum class CardTag {
        @SerializedName("personal")
        PERSONAL,
        @SerializedName("business")
        BUSINESS
    }

    // Missing values from the server fall back to defaults
    fun getCardTag() = cardTagResponse ?: CardTag.PERSONAL
    fun getCardType() = cardTypeResponse ?: CardType.OTHER

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.run {
            writeLong(id)
            writeString(cardId)
            writeString(lastFourDigits)
            // Booleans are written as the ints 1 or 0, and the reader treats any non-zero value as
            // true.
            writeInt(if (inUse) 1 else 0)
            writeInt(expiryMonth)
            writeInt(expiryYear)
            // Writes 0 for null, or 1 followed by the constant name, so the reader checks the flag
            // to know whether a string follows.
            if (cardTypeResponse == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(cardTypeResponse.name)
            }
            if (cardTagResponse == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(cardTagResponse.name)
            }
            writeInt(if (isMembership) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCard> = Creator()
    }

    class Creator : Parcelable.Creator<CreditCard> {
        override fun newArray(i: Int): Array<CreditCard?> {
            return arrayOfNulls(i)
        }

        override fun createFromParcel(parcel: Parcel): CreditCard {
            // Parcel has no keys, so these reads must follow writeToParcel's order; a single shift
            // would misread every later value.
            val id = parcel.readLong()
            val cardId = parcel.readString()!!
            val lastFourDigits = parcel.readString()!!
            val inUse = parcel.readInt() != 0
            val expiryMonth = parcel.readInt()
            val expiryYear = parcel.readInt()
            val cardType = if (parcel.readInt() == 0) null else {
                // valueOf takes the constant name that writeToParcel wrote, such as
                // "AMERICAN_EXPRESS", not the JSON string "American Express".
                CardType.valueOf(parcel.readString()!!)
            }
            val cardTag = if (parcel.readInt() == 0) null else {
                CardTag.valueOf(parcel.readString()!!)
            }
            val isMembership = parcel.readInt() != 0
            return CreditCard(id, cardId, lastFourDigits, inUse, expiryMonth, expiryYear, cardType, cardTag, isMembership)
        }
    }

}
