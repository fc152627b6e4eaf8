/*
 * Abstract configured use case yielding a list of scheduled rental overviews.
 */
package consents

import app.rental.ScheduledRentalCarOverview
import app.usecase.ConfiguredUseCase

abstract class ConsentsUseCase : ConfiguredUseCase<List<ScheduledRentalCarOverview>>()
