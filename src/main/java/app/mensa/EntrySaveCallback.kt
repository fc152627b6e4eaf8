/*
 * Wraps an error callback: each call tracks an unlock-error analytics event carrying the entry and
 * received error, then forwards that error.
 */
package app.mensa

import app.analytics3.BleAnalyticsEvent
import ble.BleError

class EntrySaveCallback(
    private val entryId: Long,
    private val provider: MensaHardwareProvider,
    private val callback: (BleError) -> Unit
) : (BleError) -> Unit {
    override fun invoke(it: BleError) {
        BleAnalyticsEvent.UnlockErrorEvent(entryId, provider.mensaEventId, provider.sessionIdentifier, it).track(provider.analytics)
        callback(it)
    }
}
