package rental

import se.q8.mobileapp.features.mobility.core.domain.model.Price

/**
 * An add-on as the price summary reads it: plain and selectable add-ons alike.
 */
interface AddOnItem {
    val id: Int
    val name: String
    val price: Price?
}
