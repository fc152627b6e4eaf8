package app.payments.presentation

import logging.Logger2

/**
 * Runs when the biometry flow completes and only writes an info log line.
 */
object BiometryCompleteLogger : () -> Unit {
    override fun invoke() {
        Logger2.instance.info("Did complete - observe payment methods biometry.")
    }
}
