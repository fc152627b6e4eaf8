/*
 * Takes a UiLocation and does nothing; bookingDetailsContent passes it for maps taps.
 */
package mobility.presentation

import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation

object NoOpLocationAction : Function1<UiLocation, Unit> {
    override fun invoke(p1: UiLocation) {
    }
}
