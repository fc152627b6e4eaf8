/*
 * Writes each observed user, including null, straight into the view model's userState.
 */
package mobility.rent.singletons

import app.rental.MobilityUser

internal class UserStateUpdater(
    private val viewModel: MobilityUserViewModel,
) : (MobilityUser?) -> Unit {
    override fun invoke(user: MobilityUser?) {
        viewModel.userState.value = user
    }
}
