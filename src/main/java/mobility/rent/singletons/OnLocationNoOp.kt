/*
 * Location callback that discards every location passed to it.
 */
package mobility.rent.singletons

import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation

object OnLocationNoOp : (RentalLocation) -> Unit {
	override fun invoke(newValue: RentalLocation) {}
}
