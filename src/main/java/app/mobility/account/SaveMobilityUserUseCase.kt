/*
 * Use case that takes a ValidationCode and returns the resulting MobilityUser.
 */
package app.mobility.account

import app.rental.MobilityUser
import app.usecase.UseCase

abstract class SaveMobilityUserUseCase :
    UseCase<ValidationCode, MobilityUser>()
