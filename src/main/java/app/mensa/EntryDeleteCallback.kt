/*
 * Wraps a no-argument callback: each call tracks an unlock analytics event for the entry, then
 * runs the wrapped callback.
 */
package app.mensa

import app.analytics3.BleAnalyticsEvent

class EntryDeleteCallback(
    private val entryId: Long,
    private val provider: MensaHardwareProvider,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        BleAnalyticsEvent.UnlockEvent(entryId, provider.mensaEventId, provider.sessionIdentifier).track(provider.analytics)
        callback()
    }
}
