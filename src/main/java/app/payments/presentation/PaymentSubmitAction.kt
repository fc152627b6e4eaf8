/*
 * Reads the card number, holder name and amount states when invoked and passes them, along with
 * the fixed LicensePlateState, to onSubmit.
 */
package app.payments.presentation

import androidx.compose.runtime.MutableState
import app.wash.LicensePlateState

class PaymentSubmitAction(
    private val onSubmit: (String, LicensePlateState, String, Long?) -> Unit,
    private val cardNumberState: MutableState<String>,
    private val paymentMethod: LicensePlateState,
    private val amountState: MutableState<String>,
    private val holderNameState: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        val paymentId = cardNumberState.value
        val walletId = paymentMethod
        val walletName = holderNameState.value
        // The amount parses as a Long, so empty or non-integer text such as "12.5" becomes null.
        val amount = amountState.value.toLongOrNull()
        onSubmit.invoke(paymentId, walletId, walletName, amount)
    }
}
