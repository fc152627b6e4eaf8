/*
 * Defines the input and result types for a use case that pays with a bank card for a pump at a
 * station and may yield a Velmetro session. Subclasses supply the logic.
 */
package app.velmetro.usecase

import app.payment.result.BankCardTransactionResult
import app.usecase.UseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import se.q8.mobileapp.features.velmetro.domain.model.Pump
import se.q8.mobileapp.features.paymentgate.domain.model.BankCardTransaction
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.stations.domain.model.Station

abstract class PaymentGateUseCase : UseCase<PaymentGateUseCase.PaymentGateInput, PaymentGateUseCase.PaymentGateResult>() {

    /**
     * Carries the station, pump and card, plus a shared flow of BankCardTransaction values and a
     * channel typed for BankCardTransactionResult.
     */
    class PaymentGateInput(
        val station: Station,
        val pump: Pump,
        val card: PaymentMethod.BankCard,
        val paymentGateLauncher: MutableSharedFlow<BankCardTransaction>,
        val channel: Channel<BankCardTransactionResult>,
    )

    /**
     * The internal constructor limits building a result to this module. The session is nullable.
     */
    data class PaymentGateResult internal constructor(
        val transactionResult: BankCardTransactionResult,
        val session: VelmetroSession?,
    ) {
        /**
         * Replaces the generated text so it starts with "Result" instead of the class name.
         */
        override fun toString(): String =
            "Result(transactionResult=$transactionResult, session=$session)"
    }
}
