/*
 * Maps a purchase type to the localized receipt title shown for it.
 */
package receipt

import purchase.model.PurchaseProduct
import se.q8.mobileapp.R
import time.UiText

object ReceiptItemTitles {
    /**
     * FUEL, WASH, MOBILITY and REFUND each get their own string resource; any other type yields an
     * empty Plain text, not an error.
     */
    fun toReceiptTitle(type: PurchaseProduct.PurchaseType): UiText =
        when (type) {
            PurchaseProduct.PurchaseType.FUEL -> UiText.Dynamic(R.string.receipts_item_fuel_title)
            PurchaseProduct.PurchaseType.WASH -> UiText.Dynamic(R.string.receipts_item_wash_title)
            PurchaseProduct.PurchaseType.MOBILITY ->
                UiText.Dynamic(R.string.receipts_item_mobility_title)

            PurchaseProduct.PurchaseType.REFUND ->
                UiText.Dynamic(R.string.receipts_item_refund_title)

            else -> UiText.Plain("")
        }
}
