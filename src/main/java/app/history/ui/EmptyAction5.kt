/*
 * Callback object whose invoke body is empty, so calling it is harmless.
 */
package app.history.ui

object EmptyAction5 : () -> Unit {
    override fun invoke() {}
}
