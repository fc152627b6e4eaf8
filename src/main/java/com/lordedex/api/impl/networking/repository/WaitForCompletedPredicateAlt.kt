/*
 * Reports whether a rental is completed, treating a null rental as false.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.responses.Rental

internal object WaitForCompletedPredicateAlt : (Rental?) -> Boolean {
    override fun invoke(rental: Rental?): Boolean {
        return (rental?.isCompleted ?: false)
    }
}
