/*
 * Writes each incoming active rental, including null, into the home screen feature's activeRental
 * state.
 */
package app.mobility.home

import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental

/**
 * Receives active rental updates.
 */
internal class ActiveRentalHandler(private val mobilityHomeScreenFeature: MobilityHomeScreenFeature) :
    (ActiveRental?) -> Unit {
    override fun invoke(activeRental: ActiveRental?) {
        // A null update overwrites any earlier rental as well.
        mobilityHomeScreenFeature.activeRental.state.value = activeRental
    }
}
