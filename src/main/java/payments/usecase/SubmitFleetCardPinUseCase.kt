/*
 * Declares a use case that takes a NewFleetCard and returns nothing.
 */
package payments.usecase

import app.model.card.NewFleetCard
import app.usecase.UseCase

abstract class SubmitFleetCardPinUseCase : UseCase<NewFleetCard, Unit>()
