/*
 * Supplies a do-nothing callback for a licence number, reference number and date; it returns Unit
 * without reading any argument.
 */
package mobility.account.setup

import java.time.LocalDate
import licence.DrivingLicenseNumber
import licence.ReferenceNumber

internal object DateSelectionNoOp: (
    DrivingLicenseNumber,
    ReferenceNumber,
    LocalDate,
) -> Unit {
    override fun invoke(
        drivingLicenseNumber: DrivingLicenseNumber,
        referenceNumber: ReferenceNumber,
        date: LocalDate,
    ) = Unit
}
