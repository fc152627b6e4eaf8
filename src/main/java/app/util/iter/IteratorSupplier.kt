/*
 * Wraps an iterable as a function that returns a new iterator on each call.
 */
package app.util.iter

class IteratorSupplier(val iterable: Iterable<Any>) : () -> Iterator<Any> {
    override fun invoke(): Iterator<Any> {
        return iterable.iterator()
    }
}
