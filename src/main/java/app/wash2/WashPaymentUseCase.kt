/*
 * Declares the wash payment use case, which turns a request into a WashProduct; the request
 * carries the licence plate, the product and the bank card, along with a shared flow that the
 * payment gate takes the transaction from and a channel it answers on.
 */
package app.wash2

import app.usecase.UseCase
import app.wash.WashProduct
import app.wash.WashProduct2
import app.payment.result.BankCardTransactionResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import se.q8.mobileapp.features.paymentgate.domain.model.BankCardTransaction
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

abstract class WashPaymentUseCase :
    UseCase<WashPaymentUseCase.WashPaymentRequest, WashProduct>() {

    /**
     * The payment gate takes the transaction from paymentGateLauncher and answers on channel.
     */
    class WashPaymentRequest(
        val licensePlate: String,
        val product: WashProduct2,
        val card: PaymentMethod.BankCard,
        val paymentGateLauncher: MutableSharedFlow<BankCardTransaction>,
        val channel: Channel<BankCardTransactionResult>
    )
}
