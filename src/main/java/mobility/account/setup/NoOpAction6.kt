/*
 * Callback that takes no arguments and does nothing when invoked.
 */
package mobility.account.setup

object NoOpAction6 : () -> Unit {
    override fun invoke() {}
}
