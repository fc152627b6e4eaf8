/*
 * On reload, starts collecting the rental flow only when MobilityUser.getCurrentIfLoggedIn returns
 * a user; RentalStateUpdater then routes each emitted active rental through ActiveRentalHandler
 * into this feature's activeRental state.
 */
package app.mobility.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.defaults.MobilityFeature
import timber.log.Timber
import app.rental.MobilityUser
import app.usecase.FlowUseCase

/**
 * Home screen feature for mobility users.
 */
class MobilityHomeScreenFeature : MobilityFeature() {
    @Composable
    override fun RenderFeature(modifier: Modifier) {
        MobilityHomeScreen()
    }

    override suspend fun doReload() {
        val mobilityUser = MobilityUser.getCurrentIfLoggedIn()
        // With no user, collection is skipped and activeRental keeps whatever it already held.
        if (mobilityUser == null) {
            Timber.d("Mobility user is null. Nothing to show.")
        } else {
            FlowUseCase.collect(
                block = RentalStateUpdater(this)
            )
        }
    }
}
