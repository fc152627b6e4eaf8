/*
 * Function object whose invocation does nothing, usable where a callback is required.
 */
package mobility.account.setup

object NoOpAction5: () -> Unit {
    override fun invoke() {}
}
