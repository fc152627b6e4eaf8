/*
 * On each call, reads the provider's current rental token and passes it with the given action to
 * sendFeedback.
 */
package app.selralin.comm

import keyless.KeylessAction

internal class LockVehicleOperation(
    private val provider: SelralinHardwareProvider
) : suspend (KeylessAction) -> Unit {
    override suspend fun invoke(receiver: KeylessAction) {
        val rentalToken = this.provider.rentalToken
        this.provider.sendFeedback(rentalToken, receiver)
    }
}
