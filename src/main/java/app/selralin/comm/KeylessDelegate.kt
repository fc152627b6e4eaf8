package app.selralin.comm

import app.states.State2
import com.selralin.keyless.Error
import com.selralin.keyless.KeylessClientDelegate
import com.selralin.keyless.Operation
import keyless.KeylessState
import kotlinx.coroutines.launch

/**
 * Registered with the keyless client in the init block of SelralinHardwareProvider. Hands the
 * client's news to the handler: connected is the Idle connection state, disconnected Done; finished
 * operations are the Idle operation state, failed ones Failed.
 */
class KeylessDelegate(private val selralinCommunicationHandler: SelralinCommunicationHandler) : KeylessClientDelegate {

    override fun connectionStateChanged(connected: Boolean) {
        val state = if (connected) State2.Idle.INSTANCE else State2.Done.INSTANCE
        selralinCommunicationHandler.scope.launch {
            UpdateConnectionStateJob(selralinCommunicationHandler, state).run()
        }
    }

    override fun operationsCompleted(operations: Set<Operation>, error: Error?) {
        val state = if (error == null) KeylessState.Idle else KeylessState.Failed(error)
        selralinCommunicationHandler.scope.launch {
            UpdateOperationStateJob(selralinCommunicationHandler, state).run()
        }
    }
}
