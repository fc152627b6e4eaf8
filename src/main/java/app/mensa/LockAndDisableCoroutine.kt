/*
 * Clears the stored BLE keys, disconnects and wipes the stored session, then marks the provider
 * disabled, with the key clearing bounded by a two-second timeout. Any failure is only logged, and
 * the completion callback then runs on the main thread in every case.
 */
package app.mensa

import android.bluetooth.BluetoothAdapter
import com.sylelio.BleCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import app.security.SessionController

class LockAndDisableCoroutine(
    val provider: MensaHardwareProvider,
    val callback: () -> Unit
) {
    suspend operator fun invoke() {
        try {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            // With no adapter, or with Bluetooth off, nothing is cleared and isDisabled stays as
            // it was; only the callback runs.
            if (adapter != null && adapter.isEnabled) {
                // A timeout throws a cancellation exception that the catch below logs, so in that
                // case isDisabled is not set.
                withTimeout(2000L) {
                    ClearKeysCoroutine()()
                }
                provider.isDisabled = true
            }
        } catch (e: Exception) {
            Timber.e("CLEAR KEYS ERROR: $e")
        } finally {
            // The callback always runs on the main thread, whatever the outcome
            withContext(NonCancellable + Dispatchers.Main) {
                CompletionCallbackCoroutine(callback)()
            }
        }
    }
    private class CompletionCallbackCoroutine(private val callback: () -> Unit) {
        suspend operator fun invoke() {
            callback()
        }
    }
    private class ClearKeysCoroutine {
        suspend operator fun invoke() {
            BleCommand().clearKeys()
            Timber.d("CLEAR KEYS Success")
            // A failed disconnect is logged and does not stop the stored session from being
            // cleared.
            try {
                Timber.d("Disconnecting after attempting clear keys")
                BleCommand.disconnect()
            } catch (e: Exception) {
                Timber.e(e)
            }
            Timber.d("Removing keys after attempting clear keys")
            SessionController.clearStoredSession()
        }
    }
}
