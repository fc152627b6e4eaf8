/*
 * Accepts a scheduled rental overview and ignores it, for item callbacks needing no effect.
 */
package mobility.presentation

import app.rental.ScheduledRentalCarOverview

/**
 * No-op item action.
 */
object NoOpItemAction : Function1<ScheduledRentalCarOverview, Unit> {
    override fun invoke(p1: ScheduledRentalCarOverview) {
    }
}
