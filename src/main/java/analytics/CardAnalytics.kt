/*
 * Reports card events to Firebase Analytics: card class and source on registration, per-type card
 * counts, and the URL when ordering a card.
 */
package analytics

import app.event.CardEntrySource
import app.event.WashState
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import kotlin.reflect.KClass

class CardAnalytics : AnalyticsTracker<CardEntrySource>() {

    override fun eventType(): KClass<CardEntrySource> = CardEntrySource::class

    /**
     * Events that are not a CardEntrySource are ignored.
     */
    override fun handle(event: WashState) {
        if (event !is CardEntrySource) return
        when (event) {
            is CardEntrySource.CardRegistered -> logEvent("card_registered") {
                param("card_class", event.cardClass.stringValue)
                param("source", event.source.stringValue)
            }
            is CardEntrySource.CardCount -> logEvent("card_count") {
                with(bundle) {
                    // Counts go by runtime type. For example, [FleetCard, BankCard, BankCard,
                    // NewCard] gives fleetcard 1, emv 2 and total 3, because total counts every
                    // entry that is not a NewCard.
                    putLong("fleetcard", event.paymentMethods.filterIsInstance(PaymentMethod.FleetCard::class.java).size.toLong())
                    putLong("emv", event.paymentMethods.filterIsInstance(PaymentMethod.BankCard::class.java).size.toLong())
                    putLong("total", event.paymentMethods.count { it !is PaymentMethod.NewCard }.toLong())
                }
            }
            is CardEntrySource.OrderCardEntered -> logEvent("order_card_entered") {
                param("url", event.url)
            }
            else -> {}
        }
    }
}
