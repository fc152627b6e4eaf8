/*
 * Callback that accepts a rental overview and discards it without effect.
 */
package mobility.presentation

import app.rental.ScheduledRentalCarOverview

object IgnoreResult : (ScheduledRentalCarOverview) -> Unit {
    override fun invoke(it: ScheduledRentalCarOverview) = Unit
}
