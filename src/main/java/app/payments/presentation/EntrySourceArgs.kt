/*
 * Holds the cardId and entrySource navigation arguments that the routes and bottom sheets share.
 * It also converts a back-stack entry's entrySource string into its enum value.
 */
package app.payments.presentation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.navArgument
import app.event.CardEntrySource

object EntrySourceArgs {

  val cardIdArg = navArgument("cardId", CardIdArgBuilder)
  val entrySourceArg = navArgument("entrySource", EntrySourceArgBuilder)

  fun getEntrySource(entry: NavBackStackEntry): CardEntrySource.EntrySource {
    // Throws an IllegalStateException with this message when the entry has no arguments or no
    // entrySource string.
    val arg = checkNotNull(entry.arguments?.getString(entrySourceArg.name)) {
      "EntrySource argument must be provided"
    }
    // valueOf only accepts an exact constant name, so SESSION_FLOW parses but a lowercase or
    // unknown value throws an IllegalArgumentException.
    return CardEntrySource.EntrySource.valueOf(arg)
  }
}
