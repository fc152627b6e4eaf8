package customers

import app.rental.MobilityUser
import com.lordedex.api.impl.responses.Customer

/**
 * The car-sharing customer as the mobility account sees it. The customer counts as verified once
 * the operator lets it schedule cars.
 */
fun Customer.toMobilityUser(): MobilityUser = MobilityUser(
    id = id,
    hasDrivingLicense = hasDriversLicense(),
    isDrivingLicenseVerified = isLicenseVerified,
    telephone = phoneNumber.orEmpty(),
    isTelephoneVerified = isVerified,
    isVerified = canScheduleCar,
)
