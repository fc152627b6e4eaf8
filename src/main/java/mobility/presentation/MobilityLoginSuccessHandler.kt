/*
 * Completes a mobility login by logging the resolved MobilityUser and passing it, with the
 * CurrentUser fixed at construction, to the entry-point view model for routing.
 */
package mobility.presentation

import app.rental.MobilityUser
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import timber.log.Timber

/**
 * Handles our successful login for mobility
 */
internal class MobilityLoginSuccessHandler(
        private val loginController: MobilityEntryPointViewModel,
        private val user: CurrentUser,
) : (MobilityUser) -> Unit {

    override fun invoke(it: MobilityUser) {
        Timber.i("Mobility login succeeded - user is %s", it)
        loginController.routeByMobilityUser(user, it)
    }
}
