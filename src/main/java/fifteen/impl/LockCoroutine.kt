/*
 * Connects to the vehicle on the main dispatcher, then ends the trip if this is the last lock or
 * pauses it otherwise.
 */
package fifteen.impl

import ble.BleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun lock(p: FifteenHardwareProvider, timeoutMs: Long, isLastLock: Boolean, onSuccess: () -> Unit, onError: (BleError) -> Unit) {
    withContext(Dispatchers.Main) {
        Timber.d("Starting Lock, is last lock = $isLastLock")

        // Connection failures reach onError wrapped as a BleError, while trip errors pass through
        // unchanged.
        p.connectVehicle(timeoutMs, {
            if (isLastLock) {
                p.endTrip(timeoutMs, onSuccess, onError)
            } else {
                p.pauseTrip(timeoutMs, onSuccess, onError)
            }
        }, { onError(BleError(it, null)) })
    }
}
