/*
 * Mirrors the vehicle lock state into the shared preference: run collects vehicleLockState and
 * suspends until that flow ends.
 */
package app.selralin.comm

import keyless.OperationStatus
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal object CheckInStateJob {
    internal class CheckInStateCollector(private val handler: SelralinCommunicationHandler): FlowCollector<OperationStatus> {
        override suspend fun emit(value: OperationStatus) {
            Timber.d("CheckIn state updated")
            // True only for CheckedOut; any other status overwrites the flag with false.
            handler.selralinSharedPreference.isCheckedOut = value is OperationStatus.CheckedOut
        }
    }

    suspend fun run(handler: SelralinCommunicationHandler) {
        handler.vehicleLockState.collect(CheckInStateCollector(handler))
    }
}
