/*
 * Fixes the types for use cases that turn a ScheduledRental2 into its car details, or into null.
 */
package mobility.usecase

import app.rental.ScheduledRental2
import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails

internal abstract class ModelUseCase: UseCase<ScheduledRental2, ScheduledRentalCarDetails?>()
