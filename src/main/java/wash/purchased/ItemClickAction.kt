/*
 * Binds one WashProduct to a callback so it can run as a no-argument function.
 */
package wash.purchased

import app.wash.WashProduct

class ItemClickAction(
  private val onClick: (WashProduct) -> Unit,
  private val item: WashProduct,
) : Function0<Unit> {
  override operator fun invoke() = onClick(item)
}
