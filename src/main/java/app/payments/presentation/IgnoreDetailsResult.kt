/*
 * No-op NewFleetCard callback for callers that must pass one but ignore the result.
 */
package app.payments.presentation

import app.model.card.NewFleetCard

object IgnoreDetailsResult : Function1<NewFleetCard, Unit> {
    override fun invoke(card: NewFleetCard) {
        // no op
    }
}
