/*
 * Models events as a closed set: a named action with optional payload and callback, or a failure
 * record.
 */
package app.events2

import app.analytics3.BleAnalyticsEvent
import app.hardware.errors.HardwareError
import ble.BleError

sealed class Event {
    class Action(
        val name: String,
        val payload: BleAnalyticsEvent? = null,
        val callback: (() -> Unit)? = null
    ) : Event()

    /**
     * Only errorMessage is required; every other field defaults to null.
     */
    class Failure(
        val cause: Throwable? = null,
        val errorMessage: String,
        val context: HardwareError? = null,
        val tag: String? = null,
        val description: String? = null,
        val timestamp: Long? = null,
        val onReport: ((BleError) -> Unit)? = null
    ) : Event()
}
