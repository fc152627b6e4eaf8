/*
 * Callback that accepts a licence number, a reference number and a date and does nothing with
 * them.
 */
package mobility.account.setup

import licence.DrivingLicenseNumber
import licence.ReferenceNumber
import java.time.LocalDate

object IgnoreThreeArgsAction :
    (DrivingLicenseNumber, ReferenceNumber, LocalDate) -> Unit {
    override fun invoke(
        licenseNumber: DrivingLicenseNumber,
        referenceNumber: ReferenceNumber,
        date: LocalDate,
    ) {
    }
}
