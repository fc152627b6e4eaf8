/*
 * Callback that accepts any value, including null, and ignores it.
 */
package app.usecase

object NoOpConsumer : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // no op
    }
}
