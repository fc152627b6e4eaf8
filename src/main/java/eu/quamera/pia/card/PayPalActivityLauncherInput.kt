/*
 * Carries merchant details and a tracked reference to a payment registration into the PayPal flow.
 * registerPayment wraps the caller's callback with captureResponse, calls the registration
 * obtained through get(), and then calls storeWeak on the reference. A custom Parceler writes the
 * merchant details, the tracked reference, the captured transaction id and the captured
 * registration error in that order. create reads them back in that same order and applies the last
 * two through setters after construction.
 */
package eu.quamera.pia.card

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import app.tracking.TrackedReference

@Parcelize
data class PayPalActivityLauncherInput internal constructor(
    val merchantDetails: MerchantDetails,
    private val paymentRegistration: TrackedReference<PaymentRegistration>,
) : RegistrationResponseCapture(), PayPalPaymentRegistration {

    override fun registerPayment(callbackWithTransaction: TransactionCallback) {
        // When get() returns null, nothing is registered and the callback is not invoked from
        // here.
        paymentRegistration.get()?.registerPayment(captureResponse(callbackWithTransaction))

        // storeWeak is called after the registration attempt, whether or not get() produced a
        // registration.
        paymentRegistration.storeWeak()
    }

    // The captured transaction id and registration error live outside the constructor, so they are parcelled here
    private companion object : Parceler<PayPalActivityLauncherInput> {
        override fun create(parcel: Parcel): PayPalActivityLauncherInput {
            // API 33 and later use the typed read; older versions use the class-loader-only form.
            // The !! throws if the merchant details were parcelled as null.
            val merchantDetails = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(MerchantDetails::class.java.classLoader, MerchantDetails::class.java)
            } else {
                parcel.readParcelable<MerchantDetails>(MerchantDetails::class.java.classLoader)
            }!!
            // The parcel only restores a raw TrackedReference, so its type argument is reapplied
            // with an unchecked cast.
            @Suppress("UNCHECKED_CAST")
            val paymentRegistration = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(TrackedReference::class.java.classLoader, TrackedReference::class.java)
            } else {
                parcel.readParcelable<TrackedReference<*>>(TrackedReference::class.java.classLoader)
            })!! as TrackedReference<PaymentRegistration>
            return PayPalActivityLauncherInput(merchantDetails, paymentRegistration).apply {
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
         * This order must match create exactly, because each read depends on the previous field's
         * position in the parcel.
         */
        override fun PayPalActivityLauncherInput.write(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(merchantDetails, flags)
            parcel.writeParcelable(paymentRegistration, flags)
            parcel.writeString(capturedTransactionID)
            parcel.writeParcelable(capturedRegistrationError, flags)
        }
    }
}
