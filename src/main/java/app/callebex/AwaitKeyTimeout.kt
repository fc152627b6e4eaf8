/*
 * Waits until the provider's service reports a used key, then calls
 * CalleBexHardwareProvider.unlockWhenFound on the main dispatcher with the caller's callbacks and
 * the separately passed service.
 */
package app.callebex

import com.callebex.sdk.service.CalleBexService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber
// Polls the provider for a used key for up to 8 seconds, then unlocks on the main thread either way.
suspend fun awaitKeyTimeout(provider: CalleBexHardwareProvider, calleBexService: CalleBexService?, onUnlocked: (Any) -> Unit, targetProvider: CalleBexHardwareProvider, openTimeoutMs: Long, onTimeout: () -> Unit){
    try {
        // Expiry throws TimeoutCancellationException, which the catch turns into the same unlock
        // call instead of failing the caller.
        withTimeout(8000) {
            // Wait for usedKey or timeout
            Timber.d(" Checking for used key")
            // Reads provider.calleBexService rather than the calleBexService parameter; a null
            // service also keeps the loop waiting.
            while (provider.calleBexService?.usedKey == null) {
                Timber.d(" Waiting for used key")
                // A cancellation point, so the timeout interrupts here; at 200 ms per round about
                // 40 checks fit in 8000 ms.
                delay(200)
            }
            Timber.d(" Used key found")
            withContext(Dispatchers.Main) {
                CalleBexHardwareProvider.unlockWhenFound(
                    onUnlocked,
                    targetProvider,
                    openTimeoutMs,
                    onTimeout,
                    calleBexService
                )
            }
        }
    } catch (e: TimeoutCancellationException) {
        Timber.d(" Timeout reached for used key")
        withContext(Dispatchers.Main) {
            CalleBexHardwareProvider.unlockWhenFound(
                onUnlocked,
                targetProvider,
                openTimeoutMs,
                onTimeout,
                calleBexService
            )
        }
    }
}
