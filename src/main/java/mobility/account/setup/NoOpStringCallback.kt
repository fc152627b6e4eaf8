/*
 * Provides a string callback that ignores its argument and does nothing.
 */
package mobility.account.setup

internal object NoOpStringCallback: (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
