/*
 * Callback for license number, reference number and date whose invocation ignores all three and
 * does nothing.
 */
package mobility.account.setup

import java.time.LocalDate
import licence.DrivingLicenseNumber
import licence.ReferenceNumber

object NoOpFieldsCallback: (DrivingLicenseNumber, ReferenceNumber, LocalDate) -> Unit {
    override fun invoke(p1: DrivingLicenseNumber, p2: ReferenceNumber, p3: LocalDate) {

    }
}
