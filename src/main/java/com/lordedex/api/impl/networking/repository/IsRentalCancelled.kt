package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.responses.Rental

/**
 * Checks whether the rental is cancelled
 */
internal object IsRentalCancelled : (Rental?) -> Boolean {
    override fun invoke(rental: Rental?): Boolean {
        // A null rental is treated as not cancelled and returns false.
        return (rental?.isCancelled ?: false)
    }
}
