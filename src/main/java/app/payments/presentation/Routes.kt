/*
 * Holds the payments graph routes. The card list and add-card flows take entrySource as a query
 * argument. The delete and rename screens take the card id as a path segment. The order-card sheet
 * takes no argument.
 */
package app.payments.presentation

import androidx.navigation.NamedNavArgument

/** Destinations of the payments graph ("payments"), with the arguments each declares. */
sealed class Routes(val route: String, val arguments: List<NamedNavArgument> = emptyList()) {
    object Main : Routes("payments/main?entrySource={entrySource}", listOf(EntrySourceArgs.entrySourceArg))
    object AddCardType : Routes("payments/addCardType?entrySource={entrySource}", listOf(EntrySourceArgs.entrySourceArg))
    object AddFleetCard : Routes("payments/addFleetCard?entrySource={entrySource}", listOf(EntrySourceArgs.entrySourceArg))
    /**
     * DeleteCard and RenameCard both fill {cardId} through the same cardIdArg.
     */
    object DeleteCard : Routes("payments/deleteCard/{cardId}", listOf(EntrySourceArgs.cardIdArg))
    object RenameCard : Routes("payments/renameCard/{cardId}", listOf(EntrySourceArgs.cardIdArg))
    object OrderCardBottomSheet : Routes("payments/orderCard")
}
