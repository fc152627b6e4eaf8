package flow2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Collector that passes values on to [collector] while [predicate] holds and aborts the flow otherwise.
 */
internal class TakeWhileCollector<T>(
    private val predicate: suspend (T) -> Boolean,
    private val collector: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        val condition = predicate(value)
        // The first failing value is not emitted. The exception carries this collector so that
        // only its own TakeWhileFlow catches it.
        if (condition) collector.emit(value) else throw AbortFlowException(this@TakeWhileCollector)
    }
}
