/*
 * Use case that takes DrivingLicenseDetails and returns a MobilityUser.
 */
package app.mobility.account

import app.rental.MobilityUser
import app.usecase.UseCase
import licence.DrivingLicenseDetails

abstract class SaveDrivingLicenseUseCase : UseCase<DrivingLicenseDetails, MobilityUser>()
