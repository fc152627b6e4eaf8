/*
 * Pushes one operation state into the handler's operationStateFlow, read by
 * OperationStateObserverJob.
 */
package app.selralin.comm

import keyless.KeylessState

class UpdateOperationStateJob(private val handler: SelralinCommunicationHandler,private val operationState: KeylessState){
    suspend fun run(){
        handler.operationStateFlow.emit(operationState)
    }
}
