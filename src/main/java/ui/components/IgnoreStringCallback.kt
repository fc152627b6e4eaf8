/*
 * A shared String callback that discards its argument and does nothing.
 */
package ui.components

internal object IgnoreStringCallback : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
