/*
 * String callback whose invocation ignores its argument and does nothing.
 */
package mobility.account.setup

object NoOpStringCallback2 : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
