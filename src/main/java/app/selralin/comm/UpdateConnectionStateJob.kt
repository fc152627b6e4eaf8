/*
 * Pushes one connection state into the handler's connectionStateFlow, where ConnectionObserverJob
 * collects it.
 */
package app.selralin.comm

import app.states.State2

class UpdateConnectionStateJob(private val handler: SelralinCommunicationHandler,private val connectionState: State2){
            suspend fun run(){
                handler.connectionStateFlow.emit(connectionState)
            }
    }
