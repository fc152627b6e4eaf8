/*
 * Keeps handler.operationState equal to the latest value of operationStateFlow; run suspends for
 * as long as that flow is collected.
 */
package app.selralin.comm

import keyless.KeylessState
import kotlinx.coroutines.flow.FlowCollector

internal object OperationStateJob {
    internal class OperationStateCollector(private val handler: SelralinCommunicationHandler): FlowCollector<KeylessState> {
        override suspend fun emit(value: KeylessState) {
            // Later emissions overwrite earlier ones, so only the newest state remains.
            handler.operationState = value
        }
    }

    suspend fun run(handler: SelralinCommunicationHandler) {
        // The collector stores each KeylessState the flow holds into operationState.
        handler.operationStateFlow.collect(OperationStateCollector(handler))
    }
}
