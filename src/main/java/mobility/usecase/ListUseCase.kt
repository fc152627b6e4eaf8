/*
 * Fixes the result type for use cases that return a list of rental car overviews.
 */
package mobility.usecase

import app.rental.ScheduledRentalCarOverview
import app.usecase.ConfiguredUseCase

internal abstract class ListUseCase: ConfiguredUseCase<List<ScheduledRentalCarOverview>>()
