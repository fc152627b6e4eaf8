/*
 * Carries a card process and a CVC flag into the SDK-owned card payment screen, and starts
 * registration for whichever card process variant it holds. registerPayment wraps the caller's
 * callback with captureResponse, passes the wrapped callback to that variant's payment
 * registration, and then calls storeWeak on the reference. A custom Parceler writes four values in
 * a fixed order: the card process, the CVC flag, the captured transaction id and the captured
 * registration error. create reads them back in the same order and restores the last two through
 * setters, because they are not constructor properties.
 */
package eu.quamera.pia.card

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

/**
 * Input parameter class which is used to launch card payment with sdk owned UI
 */
@Parcelize
data class CardProcessActivityLauncherInput internal constructor(
    override val cardProcess: CardProcess,
    override val isCVCRequired: Boolean,
) : RegistrationResponseCapture(), CardProcessLauncherInput {
    /**
     * savePaymentMethod reaches only the CardPayment variant; the tokenization and
     * tokenized-payment branches ignore it.
     */
    override fun registerPayment(
        savePaymentMethod: Boolean,
        transactionCallback: TransactionCallback
    ) {
        // The callback is wrapped once, so whichever branch runs receives the same wrapped
        // callback.
        val callback = captureResponse(transactionCallback)
        // Binding the process to a local value lets each branch smart-cast it, and the trailing
        // exhaustive() makes the compiler reject a missing CardProcess variant.
        when (val process = cardProcess) {
            is CardProcess.CardPayment -> {
                // When get() returns null, no registration call is made and the callback is not
                // invoked from here.
                process.paymentRegistration.get()?.registerPayment(savePaymentMethod, callback)
            }

            is CardProcess.CardTokenization -> {
                process.paymentRegistration.get()?.registerPayment(callback)
            }

            is CardProcess.TokenizedCardPayment -> {
                process.paymentRegistration.get()?.registerPayment(callback)
            }
        }?.exhaustive()

        // storeWeak runs after the dispatch in every case, including when get() returned null.
        cardProcess.paymentRegistration.storeWeak()
    }

    // The captured transaction id and registration error live outside the constructor, so they are parcelled here
    private companion object : Parceler<CardProcessActivityLauncherInput> {
        override fun create(parcel: Parcel): CardProcessActivityLauncherInput {
            // API 33 and later use the typed readParcelable overload, and older versions use the
            // class-loader-only form; the !! throws if a null process was parcelled.
            val cardProcess = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(CardProcess::class.java.classLoader, CardProcess::class.java)
            } else {
                parcel.readParcelable<CardProcess>(CardProcess::class.java.classLoader)
            }!!
            // Written as 1 for true and 0 for false; any non-zero byte reads back as true.
            val isCVCRequired = parcel.readByte() != 0.toByte()
            return CardProcessActivityLauncherInput(cardProcess, isCVCRequired).apply {
                setTransactionId(parcel.readString())
                setRegistrationError(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        parcel.readParcelable(Parcelable::class.java.classLoader, Parcelable::class.java)
                    } else {
                        parcel.readParcelable<Parcelable>(Parcelable::class.java.classLoader)
                    }
                )
            }
        }

        /**
         * The write order must stay identical to the read order in create, or each field will be
         * read from another field's bytes.
         */
        override fun CardProcessActivityLauncherInput.write(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(cardProcess, flags)
            parcel.writeByte((if (isCVCRequired) 1 else 0).toByte())
            parcel.writeString(capturedTransactionID)
            parcel.writeParcelable(capturedRegistrationError, flags)
        }
    }
}
