/*
 * Records payment-card events into the configured table, each with its own parameters. A
 * registration sends its card class and source, CardCount sends counts of payment methods by kind,
 * and OrderCardEntered sends its url. Non-card states are dropped by the cast in handle.
 */
package app.analytics.events

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import app.event.CardEntrySource
import app.event.WashState

class CardEventTracker(override val defaultTable: String) :
    EventTracker<CardEntrySource>() {
    override val eventType = CardEntrySource::class

    override fun handle(event: WashState) {
        event as? CardEntrySource ?: return
        when (event) {
            is CardEntrySource.CardRegistered -> track("card_registered") {
                put("card_class", event.cardClass.stringValue)
                put("source", event.source.stringValue)
            }
            is CardEntrySource.CardCount -> track("card_count") {
                put("fleetcard", event.paymentMethods.filterIsInstance<PaymentMethod.FleetCard>().size.toLong())
                put("emv", event.paymentMethods.filterIsInstance<PaymentMethod.BankCard>().size.toLong())
                // total counts every entry that is not a NewCard, including kinds outside the two
                // above. For [FleetCard, BankCard, NewCard] the three values are 1, 1 and 2, each
                // stored as Long.
                put("total", event.paymentMethods.count { it !is PaymentMethod.NewCard }.toLong())
            }
            is CardEntrySource.OrderCardEntered -> track("order_card_entered") {
                put("url", event.url)
            }
        }
    }
}
