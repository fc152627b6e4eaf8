/*
 * Pairs a payment transaction with a bank card so both can be parcelled together. EMPTY joins
 * Transaction.EMPTY with a card of empty strings and the VISA vendor.
 */
package se.q8.mobileapp.features.paymentgate.domain.model

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import kotlinx.parcelize.Parcelize
import se.q8.mobileapp.features.payments.domain.model.BankCardVendor
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

@Immutable
@Parcelize
data class BankCardTransaction(
    val transaction: Transaction,
    val bankCard: PaymentMethod.BankCard
) : Parcelable {
    companion object {
        val EMPTY = BankCardTransaction(
            Transaction.EMPTY,
            PaymentMethod.BankCard("", "", "", "", BankCardVendor.VISA)
        )
    }
}
