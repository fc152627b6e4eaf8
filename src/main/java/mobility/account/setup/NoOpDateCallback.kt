package mobility.account.setup

import java.time.LocalDate
import licence.DrivingLicenseNumber
import licence.ReferenceNumber

/**
 * Callback taking a licence number, a reference number and a date that does nothing.
 */
object NoOpDateCallback : (
    DrivingLicenseNumber,
    ReferenceNumber,
    LocalDate,
) -> Unit {
    /**
     * All three arguments are ignored, so it can fill any such callback slot.
     */
    override fun invoke(
        @Suppress("UNUSED_PARAMETER") licenseNumber: DrivingLicenseNumber,
        @Suppress("UNUSED_PARAMETER") referenceNumber: ReferenceNumber,
        @Suppress("UNUSED_PARAMETER") date: LocalDate,
    ) {
    }
}
