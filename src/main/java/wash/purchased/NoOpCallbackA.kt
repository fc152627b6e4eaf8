/*
 * Stateless singleton callback whose invocation has no effect and returns immediately.
 */
package wash.purchased

object NoOpCallbackA : () -> Unit {
    override fun invoke() {
    }
}
