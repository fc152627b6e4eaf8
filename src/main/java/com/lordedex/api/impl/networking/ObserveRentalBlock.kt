/*
 * Suspend block that ignores the coroutine scope it is given and passes its captured rental to
 * update.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.impl.responses.Rental
import kotlinx.coroutines.CoroutineScope

internal class ObserveRentalBlock(private val update: suspend (Rental) -> Unit,
	private val rental: Rental): suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		this.update(this.rental)
	}
}
