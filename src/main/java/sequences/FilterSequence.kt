/*
 * Lazy sequence that yields only the source items passing the predicate. The source is pulled one
 * item at a time, and each match is cached between hasNext and next.
 */
package sequences

internal class FilterSequence<T>(
    private val sequence: Sequence<T>,
    private val predicate: (T) -> Boolean,
) : Sequence<T> {

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()

        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: T? = null

        // Advances the source until a match is found and caches it with state 1. Exhausting the
        // source sets state 0, which makes next throw.
        private fun calcNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item)) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        // Resets the state to -1 so the next call searches again. For example, source 1,2,3 with
        // an odd-number predicate yields 1, then 3, then throws NoSuchElementException.
        override fun next(): T {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem
            nextItem = null
            nextState = -1
            @Suppress("UNCHECKED_CAST")
            return result as T
        }

        // Repeated calls search only while the state is -1, so a cached item is never skipped.
        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }
}
