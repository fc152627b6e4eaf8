/*
 * Submits a driver's license for the given customer id and returns the service's customer
 * response.
 */
package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.Customer

internal suspend fun CustomerAuthenticationRepository.updateLicenseNetworkAndUpdateCache(customerId: Long, license: Customer.DriversLicense): Customer {

    val customer = customerAuthenticationService.updateCustomerLicense(customerId = customerId, driversLicense = license)
    // Skipped when the license request throws.
    CachingStrategy.checkNetwork()
    return customer
}
