/*
 * Use case for signing up that takes no input and yields a MobilityUser.
 */
package app.mobility.account

import app.rental.MobilityUser
import app.usecase.ConfiguredUseCase

abstract class SignUpUseCase : ConfiguredUseCase<MobilityUser>()
