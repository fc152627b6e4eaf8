package consents

import app.rental.ScheduledRentalCar
import app.usecase.ConfiguredUseCase

/**
 * Takes no configuration input and yields the user's scheduled rental cars.
 */
abstract class ConsentsUseCase : ConfiguredUseCase<List<ScheduledRentalCar>>()
