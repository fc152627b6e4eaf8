/*
 * Tests a possibly null rental for the reserved flag; null yields false.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.responses.Rental

internal object ReservedMultiDayRentalCheck : (Rental?) -> Boolean {
    override fun invoke(rental: Rental?): Boolean {
        return (rental?.isReserved ?: false)
    }
}
