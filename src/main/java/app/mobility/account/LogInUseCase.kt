/*
 * Use case that logs the mobility user in and yields a MobilityUser.
 */
package app.mobility.account

import app.rental.MobilityUser
import app.usecase.ConfiguredUseCase

abstract class LogInUseCase : ConfiguredUseCase<MobilityUser>()
