/*
 * Connects to the vehicle on the main dispatcher, then starts a new trip on the first unlock or
 * resumes the current one otherwise.
 */
package fifteen.impl

import ble.BleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun unlock(p: FifteenHardwareProvider, timeoutMs: Long, isFirstUnlock: Boolean, onSuccess: () -> Unit, onError: (BleError) -> Unit) {
    withContext(Dispatchers.Main) {
        Timber.d("Starting UnLock")

        p.connectVehicle(timeoutMs,{
            Timber.d("Bike Connected")
            if (isFirstUnlock) {
                // Unlike resumeTrip, startTrip is called without the timeout.
                p.startTrip(onSuccess,onError)
            } else {
                p.resumeTrip(timeoutMs, onSuccess, onError)

            } }, { onError(BleError(it, null)) })
    }
}
