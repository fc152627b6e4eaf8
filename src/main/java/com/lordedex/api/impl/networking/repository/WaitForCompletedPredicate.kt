/*
 * Tests a possibly null rental for completion; a null rental yields false.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.responses.Rental

internal object WaitForCompletedPredicate : (Rental?) -> Boolean {
    override fun invoke(rental: Rental?): Boolean {
        return (rental?.isCompleted ?: false)
    }
}
