package app.selralin.comm

import app.imaging.Flows
import keyless.KeylessState
import kotlinx.coroutines.flow.FlowCollector

internal object OperationStateJob {
    internal class OperationStateCollector(private val handler: SelralinCommunicationHandler): FlowCollector<KeylessState> {
        override suspend fun emit(value: KeylessState) {
            handler.operationState = value
        }
    }

    suspend fun run(handler: SelralinCommunicationHandler) {
        // The flow's value is read once, at call time. The collector stores each KeylessState it
        // receives into operationState.
        Flows.collectSingle<KeylessState>(OperationStateCollector(handler), handler.operationStateFlow.value)
    }
}
