/*
 * Invokes the stored completion only when the cancel result is true; a false result does nothing.
 */
package com.lordedex.api.impl.networking

internal class CancelRentalCallback(
    private val complete: () -> Unit
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            complete()
        }
    }
}
