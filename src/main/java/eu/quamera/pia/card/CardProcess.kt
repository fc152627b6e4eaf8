/*
 * Models three card flows as one sealed Parcelable type: a plain card payment, a payment with a
 * stored card token, and card tokenization. Each subclass writes its fields to a Parcel in a fixed
 * order, and its nested Creator reads them back in that same order. The payment registration
 * travels as a TrackedReference identified by an int uniqueId rather than as the callback object
 * itself. The two payment variants also provide amount and currency through CardPaymentType.
 */
package eu.quamera.pia.card

import android.os.Parcel
import android.os.Parcelable
import eu.quamera.pia.data.model.SchemeType
import eu.quamera.pia.data.model.TokenCardInfo
import app.tracking.TrackedReference
import kotlinx.parcelize.parcelableCreator

/**
 * Subclasses override merchantDetails and paymentRegistration and pass them up, so the base class
 * sees the same values through its open properties.
 */
sealed class CardProcess(
    open val merchantDetails: MerchantDetails,
    var allowsCardScanner: Boolean = true,
    internal open val paymentRegistration: TrackedReference<*>
) : Parcelable {


    data class CardPayment(
        override val merchantDetails: MerchantDetails,
        override val amount: Int,
        override val currency: String,
        override val paymentRegistration: TrackedReference<CardPaymentRegistration>
    ) : CardProcess(merchantDetails, paymentRegistration = paymentRegistration), CardPaymentType {

        override fun describeContents(): Int = 0

        /**
         * The field order here must match createFromParcel exactly: merchant details, amount,
         * currency, and then the registration id.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            merchantDetails.writeToParcel(out, flags)
            out.writeInt(amount)
            out.writeString(currency)
            // Only the int id of the registration is written, and the Creator hands it back to
            // TrackedReference.CREATOR to rebuild the reference.
            out.writeInt(paymentRegistration.uniqueId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CardProcess.CardPayment> = Creator()
        }

        /**
         * The unchecked cast is needed because TrackedReference.CREATOR returns a reference whose
         * type parameter is not checked.
         */
        @Suppress("UNCHECKED_CAST")
        class Creator : Parcelable.Creator<CardProcess.CardPayment> {
            override fun createFromParcel(parcel: Parcel) = CardPayment(
                parcelableCreator<MerchantDetails>().createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()!!,
                TrackedReference.CREATOR.createFromParcel(parcel) as TrackedReference<CardPaymentRegistration>
            )

            override fun newArray(size: Int) = arrayOfNulls<CardPayment>(size)
        }
    }

    data class TokenizedCardPayment(
        override val merchantDetails: MerchantDetails,
        override val amount: Int,
        override val currency: String,
        val token: String,
        val scheme: SchemeType,
        val expiryDate: String,
        private val customSchemeImageResourceID: Int? = null,
        override val paymentRegistration: TrackedReference<CardTokenPaymentRegistration>
    ) : CardProcess(merchantDetails, paymentRegistration = paymentRegistration), CardPaymentType {

        override fun describeContents(): Int = 0

        /**
         * Combines the stored token fields with the caller's CVC flag. No other state is read.
         */
        fun tokenCardInfo(isCVCRequired: Boolean): TokenCardInfo {
            return TokenCardInfo(token, scheme, expiryDate, isCVCRequired, customSchemeImageResourceID)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            merchantDetails.writeToParcel(out, flags)
            out.writeInt(amount)
            out.writeString(currency)
            out.writeString(token)
            out.writeString(scheme.name)
            out.writeString(expiryDate)
            // The nullable id is encoded as a presence flag followed by the value. For example, 42
            // writes 1 and then 42, while null writes a single 0.
            out.writeInt(customSchemeImageResourceID?.let { id ->
                out.writeInt(1)
                id
            } ?: 0)
            out.writeInt(paymentRegistration.uniqueId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CardProcess.TokenizedCardPayment> = Creator()
        }

        @Suppress("UNCHECKED_CAST")
        class Creator : Parcelable.Creator<CardProcess.TokenizedCardPayment> {
            override fun createFromParcel(parcel: Parcel) = TokenizedCardPayment(
                parcelableCreator<MerchantDetails>().createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                SchemeType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                TrackedReference.CREATOR.createFromParcel(parcel) as TrackedReference<CardTokenPaymentRegistration>
            )

            override fun newArray(size: Int) = arrayOfNulls<TokenizedCardPayment>(size)
        }
    }

    /**
     * Carries no amount or currency, so it does not implement CardPaymentType.
     */
    data class CardTokenization(
        override val merchantDetails: MerchantDetails,
        override val paymentRegistration: TrackedReference<CardTokenizationRegistration>
    ) : CardProcess(merchantDetails, paymentRegistration = paymentRegistration) {

        override fun describeContents(): Int = 0

        /**
         * This writes only the merchant details and the registration id, in the order the Creator
         * reads them.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            merchantDetails.writeToParcel(out, flags)
            out.writeInt(paymentRegistration.uniqueId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CardProcess.CardTokenization> = Creator()
        }

        @Suppress("UNCHECKED_CAST")
        class Creator : Parcelable.Creator<CardProcess.CardTokenization> {
            override fun createFromParcel(parcel: Parcel) = CardTokenization(
                parcelableCreator<MerchantDetails>().createFromParcel(parcel),
                TrackedReference.CREATOR.createFromParcel(parcel) as TrackedReference<CardTokenizationRegistration>
            )

            override fun newArray(size: Int) = arrayOfNulls<CardTokenization>(size)
        }
    }
}
