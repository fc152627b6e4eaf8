/*
 * Models the payment choices a user can pick from as one sealed Parcelable hierarchy so they can
 * travel through Android bundles: saved bank cards, fleet cards, a virtual wallet entry and a
 * placeholder for adding a new card. The base class gives id, label and number empty defaults, and
 * each subtype overrides only what it has, so ApplePay keeps the empty label. Each subtype's
 * writeToParcel writes its fields in a fixed order, and its CREATOR reads them back in that same
 * order, handing nested vendor values to their own Parcelable code.
 */
package se.q8.mobileapp.features.payments.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.AnnotatedString
import transform.CardNumberTransformation

@Immutable
sealed class PaymentMethod : Parcelable {
    open val id: String = ""
    open val label: String = ""
    open val number: String = ""

    @Immutable
    data class BankCard(
        override val id: String,
        val cardNumber: String,
        val customName: String,
        val expiryDate: String,
        val vendor: BankCardVendor,
        /** The card's token at the card provider, used to pay with the saved card. */
        val tokenId: String = "",
    ) : PaymentMethod() {
        override val label: String
            get() = customName
        /**
         * The shown number is the text that CardNumberTransformation.filter produces from the raw
         * cardNumber, and it is recomputed on every read; cardNumber itself keeps the raw value,
         * and that is what gets parceled.
         */
        override val number: String
            get() = CardNumberTransformation.filter(AnnotatedString(cardNumber)).text.toString()

        /**
         * This order is the parcel layout: id, cardNumber, customName, expiryDate, the vendor
         * block, then tokenId, and createFromParcel reads in exactly this order, so adding or
         * moving a field means changing both sides together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(id)
            writeString(cardNumber)
            writeString(customName)
            writeString(expiryDate)
            vendor.writeToParcel(dest, flags)
            writeString(tokenId)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<BankCard> {
            /**
             * Each readString is forced non-null with !!, which holds for parcels from
             * writeToParcel because it only writes non-null String properties; a parcel with any
             * other layout would misread or throw here.
             */
            override fun createFromParcel(parcel: Parcel) = BankCard(
                id = parcel.readString()!!,
                cardNumber = parcel.readString()!!,
                customName = parcel.readString()!!,
                expiryDate = parcel.readString()!!,
                vendor = BankCardVendor.CREATOR.createFromParcel(parcel),
                tokenId = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<BankCard?> = arrayOfNulls(size)
        }
    }

    @Immutable
    data class FleetCard(
        override val id: String,
        val cardNumber: String,
        val customName: String,
        val expiryDate: String,
        val vendor: FleetCardVendor,
        val pin: String = "",
        val isMileageRequired: Boolean = false,
        val isVehicleNumberRequired: Boolean = false,
        val drivingLicenseRequired: Boolean = false
    ) : PaymentMethod() {
        override val label: String
            get() = customName
        override val number: String
            get() = CardNumberTransformation.filter(AnnotatedString(cardNumber)).text.toString()

        /**
         * The layout matches BankCard up to the vendor block, then continues with pin and the
         * three flags.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(id)
            writeString(cardNumber)
            writeString(customName)
            writeString(expiryDate)
            vendor.writeToParcel(dest, flags)
            writeString(pin)
            // Booleans go out as 1 or 0 and come back through readInt() != 0, so true becomes 1
            // and then true again; the three flags must stay in the same order on both sides.
            writeInt(if (isMileageRequired) 1 else 0)
            writeInt(if (isVehicleNumberRequired) 1 else 0)
            writeInt(if (drivingLicenseRequired) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<FleetCard> {
            override fun createFromParcel(parcel: Parcel) = FleetCard(
                id = parcel.readString()!!,
                cardNumber = parcel.readString()!!,
                customName = parcel.readString()!!,
                expiryDate = parcel.readString()!!,
                vendor = FleetCardVendor.CREATOR.createFromParcel(parcel),
                pin = parcel.readString()!!,
                isMileageRequired = parcel.readInt() != 0,
                isVehicleNumberRequired = parcel.readInt() != 0,
                drivingLicenseRequired = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<FleetCard?> = arrayOfNulls(size)
        }
    }

    @Immutable
    data class ApplePay(override val id: String, val vendor: VirtualPaymentOperator) : PaymentMethod() {
        /**
         * The number comes from the vendor rather than from a card field, and label is not
         * overridden, so it stays empty.
         */
        override val number: String
            get() = vendor.number

        /**
         * Only id and the vendor block are parceled; createFromParcel reads them in the same
         * order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(id)
            vendor.writeToParcel(dest, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ApplePay> {
            override fun createFromParcel(parcel: Parcel) = ApplePay(
                id = parcel.readString()!!,
                vendor = VirtualPaymentOperator.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<ApplePay?> = arrayOfNulls(size)
        }
    }

    @Immutable
    object NewCard : PaymentMethod() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewCard> {
            override fun createFromParcel(source: Parcel): NewCard {
                source.readInt()
                return NewCard
            }

            override fun newArray(size: Int): Array<NewCard?> = arrayOfNulls(size)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
        override fun describeContents(): Int = 0
    }
}
