/*
 * Reports whether a rental is reserved, treating a null rental as false.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.responses.Rental

internal object ReservedRentalCheck : (Rental?) -> Boolean {
    override fun invoke(rental: Rental?): Boolean {
        return (rental?.isReserved ?: false)
    }
}
