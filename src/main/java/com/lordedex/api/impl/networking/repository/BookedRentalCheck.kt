/*
 * Maps a rental to its booked flag; a null rental yields false.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.responses.Rental

private val BookedRentalCheck = { rental: Rental? ->
    rental?.isBooked ?: false
}
