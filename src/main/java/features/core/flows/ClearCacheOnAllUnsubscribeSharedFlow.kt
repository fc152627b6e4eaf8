package features.core.flows

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Replays the latest value to each new collector while any collector remains. The last one leaving
 * clears it.
 */
class ClearCacheOnAllUnsubscribeSharedFlow<T> : SharedFlow<T> {
    private val flow = MutableSharedFlow<T>(replay = 1)
    private val subscriberCount = AtomicInteger(0)

    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        try {
            // Counted before the replay, so the finally block always balances it.
            subscriberCount.incrementAndGet()

            /*
             Here is a hidden catch. The `collect` function is a suspending function that never returns.
             So any code after it inside the `try` block will not be executed until a collector cancel or finish it's job.
            */
            flow.collect(ForwardingCollector(collector))
        } finally {
            if (subscriberCount.decrementAndGet() == 0) {
                flow.resetReplayCache()
            }
        }
    }

    /**
     * Kept even with no collectors, so the next collector still gets it.
     */
    suspend fun emit(value: T) {
        flow.emit(value)
    }

    private class ForwardingCollector<T>(
        private val collector: FlowCollector<T>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            collector.emit(value)
        }
    }

    override val replayCache: List<T> = emptyList()
}
