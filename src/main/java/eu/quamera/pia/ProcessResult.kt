package eu.quamera.pia

import android.os.Parcelable
import eu.quamera.pia.card.RegistrationResponseCapture
import kotlinx.parcelize.Parcelize

/**
 * ErrorType is contravariant, so Success and Cancellation, typed with PaymentErrorType, also count
 * as results for any narrower error type.
 */
sealed class ProcessResult<in ErrorType : PaymentErrorType> : Parcelable {

    /**
     * Result of a successful card process.
     * @param transactionID the id of the process.
     */
    @Parcelize
    data class Success(
            val transactionID: String
    ) : ProcessResult<PaymentErrorType>() {
        /**
         * A null capture or captured ID becomes an empty string, because transactionID is
         * non-null.
         */
        internal constructor(registrationResponseCapture: RegistrationResponseCapture?) : this(registrationResponseCapture?.capturedTransactionID ?: "")
    }

    /**
     * Result of a card process that was cancelled by the user.
     * @param transactionID the id of the process, if available.
     * @param reason a readable representation of the cause.
     */
    @Parcelize
    data class Cancellation(
            val transactionID: String?,
            val reason: String
    ) : ProcessResult<PaymentErrorType>() {
        /**
         * Through this constructor transactionID is never null: a missing ID is stored as an empty
         * string.
         */
        internal constructor(registrationResponseCapture: RegistrationResponseCapture?) : this(registrationResponseCapture?.capturedTransactionID ?: "", reason = "User cancelled")
    }

    /**
     * Result of a card process that failed.
     * @param transactionID the id of the process, if available.
     * @param processError  the error that caused the failure.
     */
    @Parcelize
    data class Failure<T : PaymentErrorType>(
            val transactionID: String?,
            val processError: T
    ) : ProcessResult<T>() where T : Parcelable {
        internal constructor(registrationResponseCapture: RegistrationResponseCapture?, processError: T) : this(registrationResponseCapture?.capturedTransactionID ?: "", processError)
    }
}
