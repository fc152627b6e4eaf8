/*
 * Function object whose invocation does nothing, usable where a callback is required.
 */
package mobility.account.setup

object EmptyAction: () -> Unit {
    override fun invoke() {}
}
