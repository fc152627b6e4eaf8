/*
 * A single shared product callback that accepts any PurchaseProduct and does nothing.
 */
package app.history.ui

import purchase.model.PurchaseProduct

object IgnoreReceiptAction : (PurchaseProduct) -> Unit {
    override fun invoke(product: PurchaseProduct) { }
}
