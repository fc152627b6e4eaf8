/*
 * Declares the bank card registration use case and its parameters. The parameters pair an outgoing
 * transaction stream with a channel that carries the registration results back.
 */
package payments.usecase

import app.payment.result.BankCardRegistrationResult
import app.usecase.UseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction

abstract class RegisterBankCardUseCase : UseCase<RegisterBankCardUseCase.RegisterBankCardParams, BankCardRegistrationResult>() {

    class RegisterBankCardParams(
        paymentGateLauncher: MutableSharedFlow<Transaction>,
        channel: Channel<BankCardRegistrationResult>,
    ) {
        /**
         * The shared flow is exposed only as a FlowCollector, so the use case can emit
         * transactions into it but cannot collect from it.
         */
        val transactions: FlowCollector<Transaction> = paymentGateLauncher
        val results: Channel<BankCardRegistrationResult> = channel
    }
}
