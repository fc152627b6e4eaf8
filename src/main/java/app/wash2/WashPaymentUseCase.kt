package app.wash2

import app.usecase.UseCase
import app.wash.WashProduct
import app.wash.WashProduct2
import app.payment.result.BankCardTransactionResult
import flow2.PaymentGateLauncher
import flow2.PaymentGateLauncherImpl
import channel.TransactionChannel
import channel.TransactionChannelImpl
import se.q8.mobileapp.features.paymentgate.domain.model.BankCardTransaction
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

/**
 * Takes a payment request and yields the purchased WashProduct.
 */
abstract class WashPaymentUseCase :
    UseCase<WashPaymentUseCase.WashPaymentRequest, WashProduct>() {

    /**
     * The constructor requires the concrete launcher and channel types but exposes them only
     * through their interfaces.
     */
    class WashPaymentRequest(
        val licensePlate: String,
        val product: WashProduct2,
        val card: PaymentMethod.BankCard,
        paymentGateLauncher: PaymentGateLauncherImpl<BankCardTransaction>,
        channel: TransactionChannelImpl<BankCardTransactionResult>
    ) {
        val paymentGateLauncher: PaymentGateLauncher<BankCardTransaction> = paymentGateLauncher
        val channel: TransactionChannel<BankCardTransactionResult> = channel
    }
}
