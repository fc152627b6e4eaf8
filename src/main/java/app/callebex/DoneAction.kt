/*
 * Wraps a SuccessCallback and runs it unchanged when invoked.
 */
package app.callebex

import app.hardware.provider.SuccessCallback

class DoneAction(
        private val onDone: SuccessCallback,
) : SuccessCallback {
    override fun invoke() =
            onDone.invoke()
}
