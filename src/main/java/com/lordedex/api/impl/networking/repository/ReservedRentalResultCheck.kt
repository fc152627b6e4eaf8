/*
 * Tests a possibly null rental's reserved flag; a missing rental gives false.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.responses.Rental

internal object ReservedRentalResultCheck : (Rental?) -> Boolean {
    override fun invoke(rental: Rental?): Boolean {
        return (rental?.isReserved ?: false)
    }
}
