/*
 * Wraps a failure to start fueling; its message gives the station, the pump, the bank card id and
 * the transaction's string form, and the cause is exposed through CauseProvider.
 */
package payment2

import app.velmetro.usecase.PaymentGateUseCase.PaymentGateInput
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction

class FuelingStartException(
	argument: PaymentGateInput,
	transaction: Transaction,
	override val cause: Throwable,
) : RuntimeException(
	"Failed to start velmetro ${argument.station} / ${argument.pump} / BankCard(id=${argument.card.id}) / $transaction",
	cause
), CauseProvider
