/*
 * Registers driving licence details with SelneNexRepository, then returns the repository's current
 * user.
 */
package app.mobility.account

import app.rental.MobilityUser
import licence.DrivingLicenseDetails
import selnenex.SelneNexRepository

class SaveDrivingLicenseUseCaseImpl(private val tokenRepository: SelneNexRepository) :
    SaveDrivingLicenseUseCase() {

    override suspend fun doInvoke(details: DrivingLicenseDetails): MobilityUser {
        tokenRepository.registerDriverLicense(
            details.licenseNumber.value,
            details.referenceNumber.value,
            details.expiryDate
        )

        // The user is read back after registration, and a null current user fails with
        // IllegalStateException instead of being returned.
        return tokenRepository.getCurrentUser()
            ?: throw IllegalStateException("Null mobility user!")
    }
}
