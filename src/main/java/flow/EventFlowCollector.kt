/*
 * Each transform call emits a null product into the wrapped flow.
 */
package flow

import mapping.Transformer

class EventFlowCollector(private val flow: EventFlow) : Transformer {
    override suspend fun transform() {
        flow.emit(null)
    }
}
