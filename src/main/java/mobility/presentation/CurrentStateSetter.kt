/*
 * Callback that writes each received user, null included, into the view model's mobilityUser
 * state.
 */
package mobility.presentation

import app.rental.MobilityUser

internal class CurrentStateSetter(
  private val viewModel: UpcomingBookingsViewModel,
) : (MobilityUser?) -> Unit {
  override fun invoke(user: MobilityUser?) {
    viewModel.mobilityUser.value = user
  }
}
