/*
 * Holds a licence number, reference number and expiry date together.
 */
package licence

import java.time.LocalDate

data class DrivingLicenseDetails(
    val licenseNumber: DrivingLicenseNumber,
    val referenceNumber: ReferenceNumber,
    val expiryDate: LocalDate
)
