package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.interfaces.Lordedex

/**
 * Reads the rental held by the shared Lordedex instance, with no network request; a null passes
 * straight through.
 */
internal fun getRentalFromLordedex(): Rental? = (Lordedex.instance.getRental())
