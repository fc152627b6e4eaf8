package app.event

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

/** Analytics events about payment cards (see analytics/CardAnalytics). */
sealed class CardEntrySource : WashState() {

    /** Where the user started adding a card: inside a purchase or from "my cards". */
    enum class EntrySource(val stringValue: String) {
        SESSION_FLOW("session_flow"),
        MY_CARDS("my_cards"),
    }

    enum class Type(val stringValue: String) {
        EMV("emv"),
        FLEET_CARD("fleetcard"),
    }

    data class CardRegistered(val cardClass: Type, val source: EntrySource) : CardEntrySource()

    data class CardCount(val paymentMethods: List<PaymentMethod>) : CardEntrySource()

    data class OrderCardEntered(val url: String) : CardEntrySource()
}
