/*
 * Lazy sequence that yields at most count source items. Its drop and take return narrowed views
 * instead of wrapping this one again.
 */
package sequences

internal class TakeSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int,
) : Sequence<T>, DropTakeSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> {
        // Dropping count or more items leaves nothing, so an empty sequence is returned.
        return if (n >= count) emptySequence() else SubSequence(sequence, n, count)
    }

    override fun take(n: Int): Sequence<T> {
        // A take at or above count changes nothing. Otherwise a narrower TakeSequence is built
        // over the same source.
        return if (n >= count) this else TakeSequence(sequence, n)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private val iterator = sequence.iterator()
        private var left = count

        // Stops after count items even when the source has more.
        override fun hasNext(): Boolean {
            return left > 0 && iterator.hasNext()
        }

        override fun next(): T {
            if (left == 0)
                throw NoSuchElementException()
            left--
            return iterator.next()
        }
    }
}
