/*
 * Wraps a no-argument callback so each invoke call runs it once.
 */
package mobility.presentation

class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
