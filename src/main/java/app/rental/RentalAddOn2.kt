/*
 * Add-on contract with an integer id, a display name and a price that may be null.
 */
package app.rental

import se.q8.mobileapp.features.mobility.core.domain.model.Price

interface RentalAddOn2 {
    val id: Int
    val name: String
    val price: Price?
}
