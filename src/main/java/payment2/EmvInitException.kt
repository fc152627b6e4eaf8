/*
 * Wraps a failure to initialise EMV payment; its message gives the station, the pump and only the
 * bank card id.
 */
package payment2

import app.velmetro.usecase.PaymentGateUseCase.PaymentGateInput

class EmvInitException(
	argument: PaymentGateInput,
	override val cause: Throwable,
) : RuntimeException(
	"Failed to init EMV for ${argument.station} / ${argument.pump} / BankCard(id=${argument.card.id})",
	cause
), CauseProvider
