/*
 * Payment screens as navigation destinations, each exposing the path to navigate to. Routes that
 * carry a card id or entry source derive that path once, lazily, from a shared Routes template.
 * They override toString to show only their short name and argument.
 */
package app.payments.presentation

import app.event.CardEntrySource.EntrySource
import nav.destination.Destination

sealed class PaymentRoute : Destination() {

    object OrderCardBottomSheetRoute : PaymentRoute() {
        override val route = Routes.OrderCardBottomSheet.route
    }

    data class RenameCardRoute(val cardId: String) : PaymentRoute() {
        /**
         * The braced placeholder named by cardIdArg is swapped for the raw card id on first read
         * only. If the template lacks that placeholder, replace returns it unchanged.
         */
        override val route: String by lazy {
            Routes.RenameCard.route.replace("{${EntrySourceArgs.cardIdArg.name}}", cardId)
        }

        override fun toString() = "RenameCard(cardId=$cardId)"
    }

    data class AddFleetCardRoute(
        val entrySource: EntrySource = EntrySource.SESSION_FLOW
    ) : PaymentRoute() {
        override val route: String by lazy {
            // The enum constant's name, such as SESSION_FLOW by default, goes into the path.
            Routes.AddFleetCard.route.replace("{${EntrySourceArgs.entrySourceArg.name}}", entrySource.name)
        }

        override fun toString() = "AddFleetCard(entrySource=$entrySource)"
    }

    data class AddCardTypeRoute(
        val entrySource: EntrySource = EntrySource.SESSION_FLOW
    ) : PaymentRoute() {
        override val route: String by lazy {
            Routes.AddCardType.route.replace("{${EntrySourceArgs.entrySourceArg.name}}", entrySource.name)
        }

        override fun toString() = "AddCardType(entrySource=$entrySource)"
    }

    data class DeleteCardRoute(
        val cardId: String
    ) : PaymentRoute() {
        override val route: String by lazy {
            Routes.DeleteCard.route.replace("{${EntrySourceArgs.cardIdArg.name}}", cardId)
        }

        override fun toString() = "DeleteCard(cardId=$cardId)"
    }

    data class MainRoute(
        val entrySource: EntrySource = EntrySource.MY_CARDS
    ) : PaymentRoute() {
        /**
         * The path is built by EntrySourceRouteLambda given this route, still computed once on
         * first read.
         */
        override val route: String by lazy(
            EntrySourceRouteLambda(this)
        )

        override fun toString() = "Main(entrySource=$entrySource)"
    }
}
