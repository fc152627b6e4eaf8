/*
 * Callback taking one string that ignores its argument and does nothing.
 */
package mobility.account.setup

object NoOpStringAction : (String) -> Unit {
    override fun invoke(text: String) {}
}
