package app.callebex

import app.analytics3.BleAnalyticsEvent
import app.ble.BleError
import app.hardware.exceptions.HardwareTimeoutException
import app.hardware.provider.ErrorCallback
import app.hardware.provider.SuccessCallback
import gt.a_2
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
        // The 5000 ms limit is fixed; timeoutMillis is not used for it, only passed to
        // lockWhenConnected. Polling every 200 ms gives about 25 checks.
        withTimeout(5000L) {
            a_2.a.d(" Checking for connection")
            while (!provider.isReadyForUnlock()) {
                a_2.a.d(" Waiting for connection")
                delay(200L)
            }
            a_2.a.d(" Connection established")
            provider.bleConnected = true
            // The lock runs on Main with connectProvider and onErrorCallback, not provider and
            // onError.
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
        a_2.a.d(" Timeout reached for connection")
        provider.disconnectAndStopScan()
        provider.bleConnected = false
        val error = BleError(HardwareTimeoutException(), null)
        BleAnalyticsEvent.ConnectedToCarErrorEvent(provider.keyStore.getVehicleId(), deviceId, error).track(provider.analyticsHandler)
        onError.invoke(error)
    }
}
