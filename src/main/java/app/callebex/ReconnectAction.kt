/*
 * When invoked, runs lockWhenConnected with the stored timeout, provider and callbacks, so a lock
 * attempt can be passed wherever a plain SuccessCallback is expected.
 */
package app.callebex

import app.hardware.provider.ErrorCallback
import app.hardware.provider.SuccessCallback

class ReconnectAction(
        private val timeoutMillis: Long,
        private val provider: CalleBexHardwareProvider,
        private val onError: ErrorCallback,
        private val onDone: SuccessCallback,
) : SuccessCallback {
    override fun invoke() {
        CalleBexHardwareProvider.lockWhenConnected(
                timeoutMillis, provider, onError, onDone
        )
    }
}
