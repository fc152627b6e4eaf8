/*
 * Callback that takes a String and discards it, doing nothing.
 */
package mobility.presentation

internal data object IgnoreStringCallback : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
