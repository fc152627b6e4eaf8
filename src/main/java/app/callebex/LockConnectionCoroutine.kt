/*
 * Waits until the provider reports it is ready for unlock, polling under a fixed time limit, then
 * sets bleConnected. It then calls lockWhenConnected on the main dispatcher with the separately
 * passed provider, callbacks and timeoutMillis. On timeout it disconnects, stops scanning, clears
 * bleConnected, tracks a connection error with the vehicle and device ids, and calls onError.
 */
package app.callebex

import app.analytics3.BleAnalyticsEvent
import ble.BleError
import app.exceptions.HardwareTimeoutException
import app.hardware.provider.ErrorCallback
import app.hardware.provider.SuccessCallback
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

// Polls until the provider reports a connection, then locks on the main thread.
suspend fun lockConnection(
    provider: CalleBexHardwareProvider,
    onError: ErrorCallback,
    deviceId: String,
    timeoutMillis: Long,
    connectProvider: CalleBexHardwareProvider,
    onErrorCallback: ErrorCallback,
    doneAction: SuccessCallback
) {
    try {
        // This limit is fixed and separate from timeoutMillis, which only goes to
        // lockWhenConnected.
        withTimeout(5000L) {
            Timber.d(" Checking for connection")
            while (!provider.isReadyForUnlock()) {
                Timber.d(" Waiting for connection")
                // With a 200 ms pause, the readiness check runs about 25 times before the 5000 ms
                // limit ends the loop.
                delay(200L)
            }
            Timber.d(" Connection established")
            provider.bleConnected = true
            withContext(Dispatchers.Main) {
                CalleBexHardwareProvider.lockWhenConnected(
                    timeoutMillis,
                    connectProvider,
                    onErrorCallback,
                    doneAction
                )
            }
        }
    } catch (e: TimeoutCancellationException) {
        Timber.d(" Timeout reached for connection")
        provider.disconnectAndStopScan()
        provider.bleConnected = false
        val error = BleError(HardwareTimeoutException(), null)
        BleAnalyticsEvent.ConnectedToCarErrorEvent(provider.keyStore.getVehicleId().toString(), deviceId, error).track(provider.analyticsHandler)
        onError.invoke(error)
    }
}
