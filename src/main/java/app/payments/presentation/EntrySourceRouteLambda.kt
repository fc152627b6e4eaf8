/*
 * Builds the main route string by putting the source's enum name in place of the {entrySource}
 * placeholder in Routes.Main.route. For example, a route ending in {entrySource} comes out ending
 * in SESSION_FLOW. A route without the placeholder is returned unchanged.
 */
package app.payments.presentation

internal class EntrySourceRouteLambda(
  private val source: PaymentRoute.MainRoute
) : Function0<String> {

  override fun invoke(): String = Routes.Main.route
    .replace("{${EntrySourceArgs.entrySourceArg.name}}", source.entrySource.name)
}
