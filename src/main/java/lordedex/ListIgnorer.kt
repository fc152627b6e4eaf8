/*
 * Singleton callback that accepts a list and discards it.
 */
package lordedex

object ListIgnorer : Function1<List<Any?>, Unit> {
    override fun invoke(p1: List<Any?>) {
        // do nothing
    }
}
