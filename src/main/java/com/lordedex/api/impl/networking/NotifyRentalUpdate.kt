/*
 * Hands the rental response straight to the given suspending update callback and waits for it to
 * finish.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.impl.responses.Rental

internal suspend fun notifyRentalUpdate(
    update: suspend (rental: Rental) -> Unit,
    rentalResponse: Rental,
) {
    update(rentalResponse)
}
