/*
 * A payment outcome that can be parcelled: success, cancellation, or failure with optional
 * Parcelable details. Because it is sealed, a when over it needs no else branch.
 */
package se.q8.mobileapp.features.paymentgate.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class TransactionResult : Parcelable {
    @Parcelize
    object Success : TransactionResult(), Parcelable

    @Parcelize
    object Cancellation : TransactionResult(), Parcelable
    @Parcelize
    data class Failure(val details: Parcelable?) : TransactionResult(),
        Parcelable
}
