/*
 * Returns a flow error lambda that only debug-logs the throwable and emits nothing.
 */
package payments

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal fun <T> observeBiometryDataErrorHandler(): suspend FlowCollector<T>.(Throwable) -> Unit = { e ->
    Timber.d("observeBiometryData e: $e")
}
